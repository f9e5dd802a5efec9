/*
 * Shows the app name and "V "-prefixed version name and counts taps on the icon, showing a long
 * toast with the string from ZszmPropertiesUtils.getDeviceId on every sixth tap. The tap count is
 * kept in Constants.number, so any other code that uses that field shares it.
 */
package com.lormetro.yaokongqi.ui.frag

import android.widget.Toast
import com.weltetra.wslib.Router
import com.weltetra.wslib.ui.BaseFragment
import com.blankj.utilcode.util.AppUtils
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.databinding.FragAboutBinding
import com.garvera.ZszmPropertiesUtils

/**
 * 关于我们
 */
@Router(event = "关于我们", path = "")
class AboutFrag : BaseFragment<FragAboutBinding>() {

    override fun initView() {
        super.initView()
        viewBind.name.text = AppUtils.getAppName()
        viewBind.version.text = "V " + AppUtils.getAppVersionName()

        // Tapping the icon six times shows the device id
        viewBind.icon.setOnClickListener {
            Constants.number++
            if (Constants.number == 6) {
                // Resetting before the toast means the next toast needs six more taps. Nothing
                // here resets the count when the screen closes, so taps from an earlier visit
                // still count.
                Constants.number = 0
                Toast.makeText(
                    requireActivity(),
                    ZszmPropertiesUtils.getDeviceId(requireActivity().applicationContext).toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
