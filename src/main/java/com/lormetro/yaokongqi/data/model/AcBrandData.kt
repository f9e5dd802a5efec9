package com.lormetro.yaokongqi.data.model

/** 空调品牌原始数据 */
fun getAcAllBrandRawList(): List<AcBrandRaw> = listOf(
    cn("奥克斯", 'A'),
    cn("春兰", 'C'),
    cn("大金", 'D'), cn("东芝", 'D'),
    cn("格力", 'G'), cn("格兰仕", 'G'),
    cn("海信", 'H'), cn("海尔", 'H'),
    cn("科龙", 'K'),
    en("LG", 'L'),
    cn("美的", 'M'),
    cn("松下", 'S'), cn("三菱", 'S'), en("Samsung", 'S'),
    cn("小米", 'X'),
    cn("志高", 'Z'),
)
