// Stand-in for EasyPermissions' AfterPermissionGranted (only an AndroidX build is served): marks
// the method that asks for the permissions of the given request code, to be run again once they
// are granted. Running it again needs the permission result handed on to EasyPermissions, which
// the app does not do, so here it stays a marker.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
