/*
 * Starts activities from a given Activity, either with FLAG_ACTIVITY_CLEAR_TOP and optional string
 * extras, or by recording the calling class on a shared static stack. backToActivity later starts
 * the most recently recorded class and removes it, falling back to a default class when nothing is
 * recorded. The singleton only holds a context, which every Singleton call replaces. The
 * navigation methods are static and do not read it.
 */
package com.galvolia.taxi.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityJump {
    private ActivityJump() {
    }
    public static final String MAIN_ACTIVITY_NAME = "QRScanActivity";
    /**
     * Created once inside Singleton, then reused by every later call.
     */
    private static ActivityJump activityJump;
    private Context context;
    /**
     * Static stack of origin classes, shared by all callers. The three-argument toActivity pushes
     * at the end and backToActivity pops from the end, so the last class pushed is the first one
     * returned to.
     */
    private static List<Class<?>> classes = new ArrayList<Class<?>>();
    /**
     * The null check is repeated inside the lock so two threads that both saw null do not build
     * two instances. Every call, the first included, then overwrites the stored context, so the
     * instance holds the latest caller's context.
     */
    public static ActivityJump Singleton(Context context) {
        if (activityJump == null) {
            synchronized (ActivityJump.class) {
                if (activityJump == null) {
                    activityJump = new ActivityJump();
                }
            }
        }
        activityJump.setContext(context);
        return activityJump;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * 无参数跳转
     * @param activity
     * @param c
     */
    public static void toActivity(Activity activity,Class<?>c) {
            // CLEAR_TOP: if c already runs in the task, the activities above it are finished and
            // it is brought forward instead of a new copy being stacked.
            Intent intent = new Intent(activity, c)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Scene transition options exist only from API 21; older devices get a plain start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            } else {
                activity.startActivity(intent);
            }

    }

    /**
     *  跳转Activity并携带一个描述id
     * @param c
     * @param id
     */
    public static void toActivityWith(Activity activity,final Class<?> c, String id) {
        Intent intent = new Intent(activity, c)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle=new Bundle();
        // Fixed key "member_id"; the receiving activity must read the extra under exactly this
        // key.
        bundle.putString("member_id",id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     *  跳转Activity并携带一个描述
     * @param c
     * @param name
     * @param value
     */
    public static void toActivityWith(Activity activity,final Class<?> c, String name, String value) {
        Intent intent = new Intent(activity, c)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle=new Bundle();
        bundle.putString(name,value);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转Activity通过标示找到目标Activity
     * @param ActivityName
     * @param c
     * @param activity
     */
    public static void JumpWithActivityName(Activity activity,final Class<?> c, String ActivityName) {
        Intent intent = new Intent(activity, c)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b=new Bundle();
        // The identifier goes under the fixed key "ActivityName", so the receiving side must look
        // it up by that key.
        b.putString("ActivityName",ActivityName);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     *  开启一个Activity
     * @param activity
     * @param toClass
     * @param fromActivity
     */
    public static void toActivity(Activity activity,Class<?> toClass,Class<?>fromActivity){
        // Records the origin before starting. No CLEAR_TOP flag is set here, so toClass is started
        // with a plain intent.
        classes.add(fromActivity);
        Intent intent=new Intent(activity,toClass);
        activity.startActivity(intent);
    }
    /**
     * 返回上一个记录的Activity，没有记录时跳到默认Activity
     * @param activity
     * @param defaultClass
     */
    public static void backToActivity(Activity activity,Class<?>defaultClass){
        // Example: after toActivity(a, B, A) and toActivity(b, C, B) the stack is [A, B]. The
        // first back starts B, the next starts A, and a third starts defaultClass. The default
        // branch leaves the stack unchanged.
        if (classes.size()==0){
            Intent intent=new Intent(activity,defaultClass);
            activity.startActivity(intent);
        }else{
            // Read the last entry, then remove it, which makes this a pop.
            Class<?> toClass=classes.get(classes.size()-1);
            classes.remove(classes.size()-1);
            Intent intent=new Intent(activity,toClass);
            activity.startActivity(intent);
        }
    }

}
