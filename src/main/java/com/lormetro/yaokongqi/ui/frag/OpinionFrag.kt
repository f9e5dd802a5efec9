/*
 * Collects a feedback message and a contact number, and checks that both are filled in. It then
 * sends them to CustomerWebService.customerAdvisePush as one labelled string that also carries the
 * GarveRa device code. A loading popup is shown just before the request and dismissed in both
 * callbacks. On success a toast is shown and the host activity closes; on failure the error code
 * and message are shown.
 */
package com.lormetro.yaokongqi.ui.frag

import android.view.Gravity
import android.view.View

import com.weltetra.wslib.OnClick
import com.weltetra.wslib.Router
import com.weltetra.wslib.load
import com.weltetra.wslib.ui.BaseFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.databinding.FragOpinionBinding
import com.garvera.GarveRa
import com.garvera.GarveRaListener
import com.garvera.webservice.CustomerWebService

@Router(event = "意见反馈", path = "")
class OpinionFrag: BaseFragment<FragOpinionBinding>() {

    /**
     * Built on first use and then reused, so the callbacks dismiss the same popup that onClick
     * showed.
     */
    private val loadingPopup: LoadingPopupView by lazy {
        load(mContext, "提交中...")
    }

    override fun initView() {
        super.initView()


    }

    @OnClick
    private fun onClick(v: View) {


        var phone = viewBind.phone.text.toString()
        var input = viewBind.input.text.toString()

        // Content is checked before contact, so when both are empty only the content prompt
        // appears.
        if (viewBind.input.text.isNullOrEmpty()){


            ToastUtils.showShort("请输入反馈内容~")

            return

        }

        if (viewBind.phone.text.isNullOrEmpty()){

            ToastUtils.showShort("请输入联系方式~")

            return

        }


        // The popup must be showing before commit runs, because the isShow guards in the callbacks
        // only dismiss a popup that is visible.
        KeyboardUtils.hideSoftInput(activity)
        loadingPopup.show()
        commit(phone, input)

    }

    /**
     * Joins the fields into one comma-separated string of label:value pairs, and passes an empty
     * string as the first argument.
     */
    fun commit(
        connectMobile: String,
        connectContent: String
    ) {




        //客户反馈提交
        CustomerWebService.customerAdvisePush(
            "",
            "vip:否"+", 联系方式:" + connectMobile + ", 反馈内容:" + connectContent + ", 设备号:" + GarveRa.getInstance()
                .getAppProfile().getdDeviceCode() + " ,用户ID:",
            object : GarveRaListener<Boolean?> {
                override fun onSuccess(result: Boolean?) {


                    if (loadingPopup.isShow) loadingPopup.dismiss()
                    ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                        .show("反馈信息提交成功")

                    // The safe call avoids a crash if the fragment has already been detached when
                    // the response arrives.
                    activity?.finish()



                }

                override fun onFail(code: String?, message: String?) {
                    if (loadingPopup.isShow) loadingPopup.dismiss()
                    // A null code or message is concatenated as the text "null".
                    ToastUtils.showShort("反馈失败,错误码" + code + "," + message)
                }
            })
    }

    /**
     * Only the submit button is listed here, so onClick never checks which view was clicked.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.submit)
    }
}
