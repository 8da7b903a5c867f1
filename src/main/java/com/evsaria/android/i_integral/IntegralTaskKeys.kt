/*
 * Holds string task keys for my-page guides, the gold-coin entrance and pp-ball show and click
 * events. They are plain vals, not const, so each read goes through the object instance.
 */
package com.evsaria.android.i_integral

object IntegralTaskKeys {

    private const val APP_NAME = "app"
    // 我的页数字任务引导key
    val myselfNumberTaskGuideKey = "myself_number_task_guide"
    // 我的页入口任务key
    val myselfEntranceKey = "myself_entrance"
    // 我的页任务引导key
    val myselfTaskGuideKey = "myself_task_guide"
    //我的页购物任务引导key
    val myselfShoppingTaskGuideKey = "myself_shopping_task_guide"
    //我的页抽奖引导key
    val myselfLuckyDrawGuideKey = "myself_lucky_draw_guide"
    // 金币入口展示任务key
    val goldCoinEnterShowKey = "gold_coin_enter_show"
    // 金币入口点击任务key
    val goldCoinEnterClickKey = "gold_coin_enter_click"
    // 皮皮球相关的任务（浏览的key)
    val ppBallShowKey = "pp_ball_show"
    // 皮皮球相关的任务（点击的key)
    val ppBallClickKey = "pp_ball_click"

}
