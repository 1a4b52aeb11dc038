/*
 * Bridges a Unity game to MMKV key-value storage, passing log messages back to Unity through
 * reflective calls to UnitySendMessage. Init must run first: it picks the MMKV root directory,
 * initialises the library and sets isInit, which the clear, get and set methods check before
 * touching storage. Each store id also serves as the key of the single string kept in that store,
 * and opened stores are cached in a shared static map.
 */
package com.ixberia.mmkv;

import android.app.Activity;
import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Ixberia_MMKV {
    /**
     * Holds one multi-process MMKV instance per id, opened on first use by ClearData, GetData or
     * SetData and reused afterwards.
     */
    static Map<String, MMKV> map;

    /**
     * Set only by Init; until then the data methods just log a warning.
     */
    static boolean isInit = false;

    //region unity 联系代码
    private static String TAG = "=====MMKV=====";
    private static final String UnityObjectName = "P_SDK/NativeCallBack";
    private static Activity unityActivity;

    //调用unity
    public static boolean CallUnity(String methodName, String word)
    {
        try {
            Class<?> UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = UnityPlayerClass.getMethod("UnitySendMessage",String.class, String.class, String.class);
            // UnitySendMessage is static, so the class object passed as receiver is ignored; true
            // is returned only when the call completes without one of the four caught exceptions.
            method.invoke(UnityPlayerClass, UnityObjectName, methodName, word);
            return true;
        }
        catch (ClassNotFoundException e) { e.printStackTrace(); }
        catch (IllegalAccessException e) { e.printStackTrace(); }
        catch (NoSuchMethodException e) { e.printStackTrace(); }
        catch (InvocationTargetException e) { e.printStackTrace(); }
        return false;
    }

    //输出日志
    public static void ShowLog( String log) {
        // Every message goes to the Unity method "AdLog", prefixed with TAG.
        CallUnity("AdLog", TAG  + log);
    }

    //获得Unity的Activity
    public static Activity getActivity() {
        // The activity is cached once found; if the lookup fails it stays null and is tried again
        // on the next call.
        if (unityActivity == null) {
            try {
                Class<?> UnityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Field currentActivity = UnityPlayerClass.getDeclaredField("currentActivity");
                unityActivity = (Activity) currentActivity.get(UnityPlayerClass);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return unityActivity;
    }
    //endregion
    //region mmkv 数据代码
    static {
        map= new HashMap<>();
    }

    //初始化mmkv
    static public  void Init(boolean isInternal) {
        String rootDir;
        if(isInternal)
        {
            // For example, internal storage gives "<app files dir>/mmkv", while the branch below
            // uses the app's external files directory.
            rootDir = getActivity().getFilesDir().getAbsolutePath() + "/mmkv";
        }
        else
        {
            rootDir = getActivity().getExternalFilesDir("").getAbsolutePath() + "/mmkv";
        }

        // API 19 下通过 ReLinker 加载 native 库
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            MMKV.initialize(getActivity(), rootDir, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    ReLinker.loadLibrary(getActivity(), libName);
                }
            });
        } else {
            MMKV.initialize(getActivity(), rootDir);
        }

        // Reached only if initialize returns without throwing.
        isInit = true;

        ShowLog( " MMKV Init ");
    }

    //清空数据
    static public  void ClearData(String mmkvid){
        if(isInit){
            MMKV mmkv;
            if(map.containsKey(mmkvid))  mmkv=  map.get(mmkvid);
            else
            {
                mmkv= MMKV.mmkvWithID(mmkvid,MMKV.MULTI_PROCESS_MODE);
                map.put(mmkvid,mmkv);
            }
            mmkv.clear();
        }
        else {
            ShowLog( " MMKV 还未初始化 ");
        }
    }

    //获取数据
    static public String GetData(String mmkvid) {
        if(isInit){
            MMKV mmkv;
            if(map.containsKey(mmkvid))  mmkv=  map.get(mmkvid);
            else
            {
                mmkv= MMKV.mmkvWithID(mmkvid,MMKV.MULTI_PROCESS_MODE);
                map.put(mmkvid,mmkv);
            }
            // The id is used as the key, so this reads the value SetData stored in the same store.
            return   mmkv.decodeString(mmkvid);
        }
        else {
            ShowLog( " MMKV 还未初始化 ");
            // Callers get an empty string, not a stored value, when Init has not run.
            return "";
        }
    }

    //设置数据
    static public  void SetData(String mmkvid, String msg) {
        if(isInit)
        {
            MMKV mmkv;
            if(map.containsKey(mmkvid))  mmkv=  map.get(mmkvid);
            else
            {
                mmkv= MMKV.mmkvWithID(mmkvid,MMKV.MULTI_PROCESS_MODE);
                map.put(mmkvid,mmkv);
            }
            // Writing under the same id replaces the store's previous value.
            mmkv.encode(mmkvid,msg);
        }
        else {
            ShowLog( " MMKV 还未初始化 ");
        }
    }
    //endregion
}
