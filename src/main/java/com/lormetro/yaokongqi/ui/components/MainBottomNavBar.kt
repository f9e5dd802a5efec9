package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ui.navigation.MainTab
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue

/** 首页底部导航：四个 [MainTab]，选中项用 iconActive 与品牌色，其余用 iconInactive 与 bottom_nav_inactive。 */
@Composable
fun MainBottomNavBar(
    selected: MainTab,
    onSelect: (MainTab) -> Unit,
) {
    val inactive = colorResource(R.color.bottom_nav_inactive)
    NavigationBar(containerColor = backgroundWhite) {
        MainTab.entries.forEach { tab ->
            val isSelected = tab == selected
            NavigationBarItem(
                selected = isSelected,
                onClick = { onSelect(tab) },
                icon = {
                    Icon(
                        painter = painterResource(if (isSelected) tab.iconActive else tab.iconInactive),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified,
                    )
                },
                label = { Text(text = tab.label, fontSize = 12.sp) },
                colors = NavigationBarItemDefaults.colors(
                    selectedTextColor = brandBlue,
                    unselectedTextColor = inactive,
                    indicatorColor = Color.Transparent,
                ),
            )
        }
    }
}
