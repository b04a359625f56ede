/*
 * Holds one process-wide instance that, when constructed, reads the saved user locale through
 * LocaleUtils and applies it to the given context. init must run before getInstance, which
 * otherwise returns null. attachBaseContext lets activities wrap their base context with updated
 * resources on Android N and later. changeLanguage sets LocaleUtils.language and saves the choice
 * under the key "xnlanguage" for the next launch.
 */
package cn.lorrolor.multilingual;

import android.content.Context;
import android.os.Build;

import app.util.PrefsHelper;

import java.util.Locale;

/**
 * 多语言的管理类
 *
 * 使用示例:
 *
 * @Override protected void attachBaseContext(Context base) { base = NTMultilingualManger.getInstance().attachBaseContext(base); super.attachBaseContext(base); }
 */

public class NTMultilingualManger {

    /**
     * Declared volatile so that the double-checked lock in init hands other threads a fully
     * constructed instance.
     */
    private static volatile NTMultilingualManger sInst;
    private Context context;//上下文

    /**
     * NTMultilingualManger的构造函数
     *
     * @param mContext 上下文
     */
    public NTMultilingualManger(Context mContext) {
        context = mContext;
        setLocalLanguage();
    }

    //获取当前类的实例化对象
    public static NTMultilingualManger getInstance() {
        return sInst;
    }

    //初始化实例化方法
    public static void init(Context application) {
        if (sInst == null) {
            synchronized (NTMultilingualManger.class) {
                if (sInst == null) {
                    sInst = new NTMultilingualManger(application);
                }
            }
        }
    }

    /**
     * attachBaseContext重写
     *
     * @param base 原始上下文
     * @return 更新语言后的上下文
     */
    public Context attachBaseContext(Context base) {
        // Below API 24 the base context is returned untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleUtils.updateResources(base);
        }
        return base;
    }

    /**
     * 修改app语言
     *
     * @param locale 目标语言
     */
    public void changeLanguage(Locale locale) {
        LocaleUtils.language = locale;
        //下一次app启动时，自动切换为本次改变的语言
        //存储变量
        PrefsHelper helper = new PrefsHelper("xnlanguage", context);
        // Stored through Locale.toString, for example zh_CN for Locale.SIMPLIFIED_CHINESE. This
        // method does not call updateLocale, so only LocaleUtils.language and the saved value
        // change here.
        helper.putString("xnlanguage", locale.toString());
    }

    /**
     * 根据存储的语言设置app语言
     */
    public void setLocalLanguage() {
        Locale locale = LocaleUtils.getUserLocale(context);
        LocaleUtils.updateLocale(context, locale);
    }

}
