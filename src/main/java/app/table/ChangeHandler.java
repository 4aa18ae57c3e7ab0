/*
 * Callback contract that receives one Change object per call.
 */
package app.table;

interface ChangeHandler {
    public void accept( final Change change );
}
