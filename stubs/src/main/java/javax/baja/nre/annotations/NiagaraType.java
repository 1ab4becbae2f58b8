// Stand-in for the Niagara annotation NiagaraType.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraType
{
  AgentOn agent() default @AgentOn(types = {});
}
