/*
 * Names three launch kinds; the constructor does not keep their codes.
 */
package app.splash;

public enum LaunchType {
   HOT(1),
   COLD(2),
   FIRST(3);

   LaunchType(int code) {
   }
}
