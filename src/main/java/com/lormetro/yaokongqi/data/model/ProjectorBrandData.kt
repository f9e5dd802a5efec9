/*
 * Builds the fixed projector brand catalogue as an ordered list, grouped in blocks by the letter
 * passed with each name, and removes duplicates before anything reads it. It is a top-level val,
 * so it is built once, when this file's class is first accessed; ProjectorModels maps it into
 * AcBrand values.
 */
package com.lormetro.yaokongqi.data.model

/** 投影仪品牌原始数据（中文名、英文名） */
val projectorAllBrandRawList: List<AcBrandRaw> = buildList {
    add(cn("爱普生", 'A'))
    add(cn("艾路摩", 'A'))
    add(cn("奥图码", 'A'))
    add(en("AMOOWA", 'A'))
    add(en("Ampro", 'A'))
    add(en("Artograph", 'A'))
    add(en("ASK Proxima", 'A'))

    add(cn("宝得丽", 'B'))
    add(cn("宝莱特", 'B'))
    add(cn("宝丽莱", 'B'))
    add(cn("宝利通", 'B'))
    add(cn("宝施玛", 'B'))

    add(cn("创荣", 'C'))
    add(cn("创维", 'C'))
    add(en("CCL", 'C'))
    add(en("Cinego", 'C'))
    add(cn("卡西欧", 'C'))
    add(cn("科视", 'C'))
    add(cn("酷佰特", 'C'))
    add(cn("酷乐视", 'C'))
    add(cn("快赛尔", 'C'))

    add(cn("蒂彤", 'D'))
    add(cn("东方中原", 'D'))
    add(en("Darling", 'D'))
    add(en("Davis", 'D'))
    add(en("Dream", 'D'))
    add(en("Dukane", 'D'))
    add(en("Dwin", 'D'))

    add(cn("E家乐", 'E'))
    add(en("Electrohome", 'E'))

    add(cn("飞利浦", 'F'))
    add(cn("富可视", 'F'))
    add(cn("富士通", 'F'))

    add(cn("欢乐投", 'G'))
    add(cn("光峰", 'G'))

    add(cn("哈曼卡顿", 'H'))
    add(cn("海尔", 'H'))
    add(cn("宏碁", 'H'))
    add(cn("轰天炮", 'H'))
    add(cn("环影", 'H'))
    add(cn("惠普", 'H'))
    add(cn("火辣椒", 'H'))
    add(en("Hughes", 'H'))

    add(cn("极米", 'J'))
    add(cn("佳可视", 'J'))
    add(cn("坚果", 'J'))

    add(cn("卡兹特", 'K'))
    add(cn("开心", 'K'))

    add(cn("兰科", 'L'))
    add(cn("乐佳达", 'L'))
    add(cn("乐曼", 'L'))
    add(cn("雷克赛恩", 'L'))
    add(cn("丽讯", 'L'))
    add(cn("理光", 'L'))

    add(cn("马兰士", 'M'))
    add(cn("麦景图", 'M'))
    add(cn("明基", 'M'))
    add(en("Monde Vue", 'M'))

    add(cn("纳西迪", 'N'))
    add(cn("诺尔系统", 'N'))
    add(en("NAD", 'N'))
    add(en("NEC", 'N'))

    add(cn("欧艾斯", 'O'))
    add(cn("欧得光", 'O'))

    add(cn("拍得丽", 'P'))
    add(cn("普乐士", 'P'))
    // The letter is supplied with each call, not worked out from the name here: 松下 is paired with
    // 'P' and placed in the P block.
    add(cn("松下", 'P'))
    add(en("PlusVision", 'P'))
    add(en("Projectavision", 'P'))

    add(cn("清华美迅", 'Q'))

    add(cn("瑞格尔", 'R'))
    add(cn("瑞视达", 'R'))

    add(cn("视美乐", 'S'))
    add(cn("诗威", 'S'))
    add(cn("索诺克", 'S'))
    add(cn("索尼", 'S'))
    add(en("SIM2", 'S'))
    add(en("Screen Innovations", 'S'))

    add(cn("天猫魔屏", 'T'))
    add(cn("图美时代", 'T'))
    add(en("Telex", 'T'))
    add(en("TCL", 'T'))

    add(en("Vision", 'V'))
    add(en("VIVID STORM", 'V'))
    add(en("Vivitek", 'V'))

    add(cn("万利达", 'W'))
    add(en("Wolf Vision", 'W'))

    // After this last entry the list goes through distinctBy, keyed on cn and en joined by an
    // underscore. The first entry for a key is kept. The letter is not part of the key, so a
    // repeat filed under another letter is dropped too.
    add(cn("小米", 'X'))
}.distinctBy { "${it.cn}_${it.en}" }
