/*
 * Tracks whether the user has confirmed the disclaimer prompt and whether the user experience plan
 * is enabled. Both are kept in the prefs_disclaim shared preferences file and cached in memory.
 * isReadyListener reports 0 once confirmation is cached or stored. Otherwise it either reports 1
 * at once or, when autoRequest is set, opens the prompt through ctaPage, so ctaPage must be
 * assigned before gotoCTAPage runs. The page's answer comes back as a broadcast with
 * ACTION_COMPLETE, which a one-shot receiver turns into DisclaimCallback calls.
 */
package com.xiaomi.smarthome.app.startup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.xiaomi.smarthome.IReadyCallback
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import com.xiaomi.smarthome.library.common.util.InjectUtils
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import com.xiaomi.smarthome.utils.Watcher

object CTACheck : IReadyCallback {

    const val RETURN_PARAM_KEY = "param_key"
    const val RETURN_PARAM_STAT = "param_stat"

    const val RETURN_PARAM_DEF = -1
    const val RETURN_PARAM_VAL_CONFIRM = 1
    const val RETURN_PARAM_VAL_CANCEL = 2


    const val ACTION_COMPLETE = "action_disclaim_local_broadcast_complete"
    const val ACTION_CTAPAGE = "CTAActivity"
    const val EXTRA_TYPE = "type"
    const val EXTRA_TITLE = "title"
    const val EXTRA_STATIS = "statis"
    const val EXTRA_VERSION = "version"
    const val EXTRA_MSG = "msg"

    /**
     * Caches only a positive answer; once true it is never read from preferences again in this
     * process.
     */
    private var passCta = false

    private const val CTA_SETTING_PREFS = "prefs_disclaim"

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException; its return
     * value is ignored.
     */
    lateinit var ctaPage: (type: Int, msg: String?, title: String?, showStatis:Boolean, version:String?) -> Any

    @JvmStatic
    fun provideInstance(): CTACheck {
        return this
    }

    @JvmStatic
    fun gotoCTAPage(type: Int, msg: String?, title: String?, showStatis: Boolean, ver:String?, callback: DisclaimCallback?) {
        // The receiver is registered before the page is launched, so a result broadcast sent right
        // after launch is not missed.
        this.waitCTACallback(callback)
        ctaPage(type, msg, title, showStatis, ver)
    }

    @JvmStatic
    fun isPassCTA() : Boolean {
        // Only a false cache triggers a read, so a later setGlobalSettingCTA(..., false) does not
        // clear a true already cached here.
        if(!passCta) {
            passCta = getCTAConfirmed()
        }
        return passCta
    }

    @Synchronized
    @JvmStatic
    fun setGlobalSettingCTA(isNeedShow: Boolean, isConfirmed: Boolean) {
        val sp =
                VelvaVioEnvironment.getAppContext().getSharedPreferences(CTA_SETTING_PREFS, Context.MODE_MULTI_PROCESS)
        // Both show flags get the same value, but getCTANeedShow reads only the first one.
        SharePrefsManager.setSettingBoolean(
                sp, "pref_key_smarthome_show_disclaim", isNeedShow
        )
        SharePrefsManager.setSettingBoolean(
                sp, "pref_key_smarthome_show_disclaim_new", isNeedShow
        )
        SharePrefsManager.setSettingBoolean(
                sp, "pref_key_smarthome_disclaim_confirmed", isConfirmed
        )
    }

    private fun getCTAConfirmed(): Boolean {
        return VelvaVioEnvironment.getAppContext().getSharedPreferences(CTA_SETTING_PREFS, Context.MODE_MULTI_PROCESS)
            .getBoolean("pref_key_smarthome_disclaim_confirmed", false)
    }

    @JvmStatic
    fun getCTANeedShow(): Boolean {
        return VelvaVioEnvironment.getAppContext().getSharedPreferences(CTA_SETTING_PREFS, Context.MODE_MULTI_PROCESS)
            .getBoolean("pref_key_smarthome_show_disclaim", true)
    }


    private fun waitCTACallback(callback : DisclaimCallback?) {
        val appContext = VelvaVioEnvironment.getAppContext()
        InjectUtils.registerReceiver(appContext, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregistering on the first broadcast means each gotoCTAPage call delivers at
                // most one callback.
                InjectUtils.unregisterReceiver(appContext, this)
                val param_key = intent.getIntExtra(RETURN_PARAM_KEY, 0)
                val paramStat  =  intent.getIntExtra(RETURN_PARAM_STAT, 0)
                // Cancel in param_key wins: key 2 with stat 1 cancels, key 0 with stat 2 confirms,
                // and key 0 with stat 0 calls nothing even though the receiver is already removed.
                if (param_key == RETURN_PARAM_VAL_CANCEL)
                {
                    callback?.onCancelled()
                }
                else if(param_key == RETURN_PARAM_VAL_CONFIRM || paramStat == RETURN_PARAM_VAL_CONFIRM || paramStat == RETURN_PARAM_VAL_CANCEL)
                {
                    callback?.onConfirmed()
                }
            }
        }, IntentFilter(ACTION_COMPLETE))
    }

    override fun isReadyListener(autoRequest: Boolean, runnable: Watcher<Int>) {
        if(isPassCTA()) {
            runnable.accept(0)
            Log.i("IReadyCallback", "cta pass")
        } else {
            Log.i("IReadyCallback", "gotoCTAPage $autoRequest")
            // Without autoRequest the caller gets 1 and no page is shown.
            if(autoRequest == false) {
                runnable.accept(1)
            } else {
                val callback = object  : DisclaimCallback {
                    override fun onConfirmed() {
                        // Sets only the in-memory flag; nothing is written to preferences here.
                        passCta = true
                        runnable?.accept(0)
                    }

                    override fun onCancelled() {
                        runnable?.accept(1)
                    }

                }
                // Opens the page as type 2 with statistics shown and no message, title or version.
                gotoCTAPage(2, null, null, true,null, callback)
            }
        }

    }


    /**
     * -1 means not loaded yet, 1 enabled, 2 disabled.
     */
    private var expPlan = -1

    /**
     * 一个永远不变的枚举，请注意，不应随意更改值
     */
    private const val OLD_EXP_PLAN_SP_KEY = "enabled"
    private const val OLD_EXP_PLAN_VALUE_ENABLED = 1

    @JvmStatic
    fun isUsrExpPlanEnabled(): Boolean {
        // If neither preferences file holds a value, -1 comes back and the load is retried on the
        // next call.
        if (expPlan == -1) {
            expPlan = getUsrExpPlanEnabled()
        }
        return expPlan == OLD_EXP_PLAN_VALUE_ENABLED;
    }

    @JvmStatic
    fun setUsrExpPlanEnabled(enable: Boolean) {
        // Any false maps to 2, matching the value the migration below writes.
        expPlan = if (enable) OLD_EXP_PLAN_VALUE_ENABLED else 2

        VelvaVioEnvironment.getAppContext()
            .getSharedPreferences(CTA_SETTING_PREFS, Context.MODE_MULTI_PROCESS)
            .edit()
            .putInt("usr_exp_plan", expPlan)
            .apply()
    }

    /**
     * Adaptive low version
     */
    private fun getUsrExpPlanEnabled(): Int {
        // read g sp
        val gSp = VelvaVioEnvironment.getAppContext().getSharedPreferences(CTA_SETTING_PREFS, Context.MODE_MULTI_PROCESS)
        // -1 is the marker for a missing entry in the current file.
        var result = gSp.getInt("usr_exp_plan", -1)

        if (result != -1) {
            return result
        }
        // if invalid, read old sp
        val oldSp = VelvaVioEnvironment.getAppContext()
            .getSharedPreferences("usr_exp_plan", Context.MODE_PRIVATE)
        // Falls back to the older per-feature file, where the flag sits under the key "enabled".
        val oldExpPlanEnable = oldSp.getInt(OLD_EXP_PLAN_SP_KEY, -1)
        // Any stored old value other than 1, for example 0, is migrated as 2, so the old file is
        // read at most until a value is copied over.
        if (oldExpPlanEnable != -1) {
            // if valid, update g sp
            if (oldExpPlanEnable == OLD_EXP_PLAN_VALUE_ENABLED) {
                result = OLD_EXP_PLAN_VALUE_ENABLED
                gSp.edit().putInt("usr_exp_plan", OLD_EXP_PLAN_VALUE_ENABLED)
                    .apply()
            } else {
                result = 2
                gSp.edit().putInt("usr_exp_plan", 2)
                    .apply()
            }
        }

        return result
    }

}
