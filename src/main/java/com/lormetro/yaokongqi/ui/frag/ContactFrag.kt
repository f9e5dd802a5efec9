/*
 * Contact page that sets the complaint entry's subtitle and sends each of its three entries to
 * SecondAct with its own page constant: opinion, ad complaint and bill.
 */
package com.lormetro.yaokongqi.ui.frag

import com.weltetra.wslib.Router
import com.weltetra.wslib.ui.BaseFragment
import com.lormetro.yaokongqi.databinding.FragContactBinding
import com.lormetro.yaokongqi.ui.SecondAct

@Router(event = "联系我们", path = "")
class ContactFrag : BaseFragment<FragContactBinding>() {

    override fun initView() {
        super.initView()

        viewBind.complain.subTitle("广告扣费，退费以及广告其他问题")

        // Each constant selects the page SecondAct opens.
        viewBind.opinion.setOnClickListener {
            SecondAct.start(
                SecondAct.OPINION
            )
        }

        viewBind.complain.setOnClickListener {
            SecondAct.start(
                SecondAct.AD_COMPLAIN
            )
        }

        viewBind.bill.setOnClickListener {
            SecondAct.start(
                SecondAct.BILL
            )
        }

    }

}
