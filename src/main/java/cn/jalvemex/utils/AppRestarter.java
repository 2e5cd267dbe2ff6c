/*
 * Deletes the files under the app's internal cache, external cache and shared_prefs directories by
 * walking each tree recursively. Any file whose name contains app_prefer is skipped, and the
 * directories themselves are left in place.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppRestarter {

    /**
     * 清理/data/data/com.xxx.xxx/cache
     * @param context
     */
    public static void clearAppCache(Context context){
        File file = context.getCacheDir();
        clearDirectory(file);
    }

    public static void clearSharedPrefs(Context context){
        File sharedPre = new File("/data/data/"+context.getPackageName()+"/shared_prefs");
        clearDirectory(sharedPre);
    }

    /**
     * 清理外部存储上的应用缓存目录
     * @param context
     */
    public static void clearExternalCache(Context context){
        // The external cache is cleared only when external storage is mounted. A null from
        // getExternalCacheDir is stopped by the null check in clearDirectory.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalCacheDir();
            clearDirectory(file);
        }
    }

    private static void clearDirectory(File dir){
        if(dir!=null&&dir.exists()&&dir.isDirectory()){
            for(File file:dir.listFiles()){
                if(file.isFile()){
                    DebugLog.info(file.getName()+" : "+file.getPath());
                    // A name such as app_prefer.xml survives the sweep. The result of delete is
                    // ignored, so a file that cannot be removed is skipped without notice.
                    if(!file.getName().contains("app_prefer")){
                        file.delete();
                    }
                }else if(file.isDirectory()){
                    clearDirectory(file);
                }
            }
        }
    }

}
