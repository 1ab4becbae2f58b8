// Stand-in for the Niagara annotation NiagaraEnum.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraEnum
{
  Range[] range();
  String defaultValue();
}
