/*
 * Draws one tappable row of a brand list inside a lazy list: the row at index i shows that brand's
 * name above a thin divider. Tapping the row hands the context, cast to Activity, and a listener
 * to NoteZsUtils. Only that listener's onSuccess stores the brand in the view model and then opens
 * the PAIR route, so nothing changes if onSuccess is never called.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.ads.OnAdOpenSPListener
import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.ui.theme.dividerColor
import com.lormetro.yaokongqi.ui.theme.textPrimary

class AcBrandItemContent(
    private val items: List<AcBrand>,
    private val context: Context,
    private val viewModel: AcSetupViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: LazyItemScope, i: Int) {
        // The brand is read by position, so i must be a valid index into items or this throws
        // before anything is drawn.
        val brand = items[i]
        // Remembered so the same interaction source survives recomposition of this row; passing it
        // with a null indication means a tap shows no ripple.
        val interaction = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = interaction, indication = null) {
                    // The brand is only picked once the ad flow reports success
                    NoteZsUtils.loadingInterstitialAdOpenRewardsSP(context as Activity, object : OnAdOpenSPListener {
                        override fun onSuccess() {
                            // pickBrand runs before navigate, so the choice is already recorded
                            // when the PAIR route is requested.
                            viewModel.pickBrand(brand)
                            navController.navigate(AcRoutes.PAIR)
                        }
                    })
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = brand.name,
                fontSize = 16.sp,
                color = textPrimary,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)
            )
            HorizontalDivider(thickness = 0.5.dp, color = dividerColor)
        }
    }
}
