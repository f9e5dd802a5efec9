package com.weltetra.wslib

import android.annotation.SuppressLint
import android.content.Context

import com.weltetra.wslib.net.LogPost
import com.weltetra.wslib.net.NetConfig
import com.blankj.utilcode.util.AppUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

@SuppressLint("CheckResult")
object Umeng {
    /**
     * An empty key returns before any SDK call, so analytics and OAID lookup never start. An empty
     * channel still counts as a channel.
     */
    fun initUm(context: Context, key:String, channel:String){
        if(key.isEmpty())
            return
        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(AppUtils.isAppDebug())
        /**
         * 初始化组件化基础库, 所有友盟业务功能的初始化操作都需要在应用程序的
         * Application.onCreate() 或者Launcher Activity的OnCreate()里调用UMConfigure.init
         *
         * 此方法包含的初始化操作：
         * 1. appkey和channel的设置
         * 2. 多进程的支持
         * 3. 是否使用集成测试设备（在没有使用deviceid初始化测试设备前提下, 服务器端无法区分测试/非测试设备）
         * 4. 重复初始化检查：如果已经调用初始化接口并且传递了非空的appkey和channel, 再次调用会被忽略
         * 此方法内部依赖于Context的方法请只传递全局的Context, 如ApplicationContext,
         * 尽量避免传递可能带来内存泄漏的Context, 如Activity
         *
         * 参数: context,application或activity
         * appkey: 友盟appkey
         * channel: 应用市场, 或者渠道, 用来统计不同渠道的用户的数量(不能传null, 即使传"", 也会被认为是一种渠道)
         * device_type: 设备类型(手机或平板)
         * push_secret: push_secret, 如果在项目中配置了push_secret，则此处必填
         */
        UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null)

        /**
         * AUTO统计模式可以自动获取Activity页面名称，其它数据依然需要集成方手动传入
         * 手动统计模式，需要手动调用onPageStart和onPageEnd手动传入数据，页面路由也需要手动传入
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
//       获取oaid
        UMConfigure.getOaid(context){
            // The log runs first. The OAID, null when the device has none, is stored only when
            // NetConfig.instance exists.
            LogPost.adLog("APP_ACTIVE",it)
            NetConfig.instance?.oaid=it
        }
    }
    /**
     * Does nothing when NetConfig.instance is null. Otherwise it uses the first value of
     * umengKey() as the app key and platformId() as the channel.
     */
    fun initUm(context: Context){
        NetConfig.instance?.run {
            initUm(context,umengKey().first, platformId())
        }
    }
}
