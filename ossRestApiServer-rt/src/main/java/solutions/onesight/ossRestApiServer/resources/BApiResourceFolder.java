package solutions.onesight.ossRestApiServer.resources;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BApiResourceFolder is a folder for resource discovery
 */
@NiagaraType
public final class BApiResourceFolder extends BFolder {

  //region TYPE Management

  @Override
  public Type getType() { return TYPE; }
  /**
   * Adds no slots or behaviour to BFolder; only the registered Type differs.
   */
  public static final Type TYPE = Sys.loadType(BApiResourceFolder.class);

}
