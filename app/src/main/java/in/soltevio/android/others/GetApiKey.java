/*
 * Loads the native library "keys" once per class load and exposes getKey through a lazily created
 * shared instance.
 */
package in.soltevio.android.others;

public class GetApiKey {
    public static GetApiKey instance=null;
    static {
        System.loadLibrary("keys");
    }
   public native String getKey();
   /**
    * Creates the instance on the first call and returns that same object on every later call.
    */
   public static GetApiKey getInstance(){
       if(instance==null)
           instance=new GetApiKey();
       return instance;
   }
}
