/*
 * Stand-in for the support library's activity base class, known to MainActivity only by its shrunk
 * name "e", which no served package holds. android.app.Activity does everything the app asks of it.
 */
package android.support.v7.app;

public class e extends android.app.Activity
{
}
