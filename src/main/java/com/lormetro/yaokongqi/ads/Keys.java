/*
 * Holds string constants used as lookup keys across the app, and most of them have a value equal
 * to their own name. It also holds a tag string and a fixed list of short Chinese encouragement
 * sentences. None of these values is computed, so any code that reads a key must use the exact
 * same text.
 */
package com.lormetro.yaokongqi.ads;

import java.util.Arrays;
import java.util.List;

public class Keys {
    /**
     * MapKey-地图服务密钥
     */
    public static final String MapKey = "YOUR_MAP_KEY";

    public static final String PaintingBeanKey = "PaintingBeanKey";
    public static final String EditEventType="EditEventType";
    public static final String EventCategoryTime="EventCategoryTime";//每日时间
    public static final String EventCategoryID="EventCategoryID";//每日数据
    public static final String TAG = "AI对话";
    public static final String ChankaoTuPathKey = "ChankaoTuPathKey";
     public static final String ExampleImgUrlKey = "ExampleImgUrlKey";
    public static final String imageFileUrlKey = "imageFileUrlKey";
    //生图和生文属性
    public static final String StyleKey = "StyleKey";
    public static final String ZhuTiKey = "ZhuTiKey";
    public static final String DescKey = "DescKey";
    public static final String SizeKey = "SizeKey";
    public static final String NumberKey = "NumberKey";
    public static final String PalineIndexKey = "PalineIndexKey";
    //属地跳转网页标题和网址
    public static final String TitleWeb = "TitleWeb";
    public static final String UrlWeb = "UrlWeb";
    /**
     * This value is lowercase and does not match the constant's name. Anything stored under it can
     * only be found with this exact lowercase text.
     */
    public static final String ISFIRSTSTARTAPPKEY="isfirststartappkey";
    public static final String ProtectionUserSet = "ProtectionUserSet";
    public static final String ProtectionUserSetPassword = "ProtectionUserSetPassword";
    //基于主界面选择文件选择跳转标题和类型
    public static final String PAGETITLETVTYPE = "PAGETITLETVTYPE";
    public static final String PAGETITLETV_EDIT_NAME = "PAGETITLETV_EDIT_NAME";
    public static final String PAGETITLETV_EDIT_IMAGEURL = "PAGETITLETV_EDIT_IMAGEURL";
    public static final String PAGETITLETV = "PAGETITLETV";

     public static final String ConTentKey = "ConTentKey";

 /**
  * Arrays.asList returns a fixed-size list, so set works but add or remove throws
  * UnsupportedOperationException. There are nine entries, at indexes 0 to 8.
  */
 public static final List<String> SENTENCES = Arrays.asList(
            "保持专注，慢慢来会比较快。",     // 专注 & 耐心
            "先把能做好的事情做到最好。",   // 专注
            "把复杂问题拆小，再各个击破。",   // 专注
            "写下目标，然后去做第一步。",   // 专注
            "你并不需要一开始就完美。",  // 耐心 & 接纳
            "今天也要元气满满！",             // 耐心 & 定力
            "做比想更重要，动手总比完美更靠近。",     // 专注
            "做任何事，最难的是开始。",       // 耐心
            "你已经比昨天更接近目标。"         // 定力
    );
}
