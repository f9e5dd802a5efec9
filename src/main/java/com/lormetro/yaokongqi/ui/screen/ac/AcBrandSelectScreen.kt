package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.acBrandList
import com.lormetro.yaokongqi.data.model.acBrandSidebarIndices
import com.lormetro.yaokongqi.data.model.acHotBrandList
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.widget.CommonTitleView
import kotlinx.coroutines.launch

/**
 * 添加空调第二步：热门品牌与按字母分组的全部品牌，右侧字母索引跳转；选中后进入配对测试。
 */
@Composable
fun AcBrandSelectScreen(
    navController: NavHostController,
    setupVm: AcSetupViewModel,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val sidebarScope = rememberCoroutineScope()
    val hotBrands = remember { acHotBrandList.mapNotNull { hot -> acBrandList.find { it.name == hot } } }
    val sections = remember { acBrandList.groupBy { it.section }.toSortedMap() }
    // 热门品牌标题与各热门项在前，其后每个字母区块 = 标题 + 品牌项
    val sectionHeaderIndices = remember {
        var idx = 1 + hotBrands.size
        sections.mapValues { (_, brands) -> idx.also { idx += 1 + brands.size } }
    }

    CommonTitleView(title = "选择空调品牌", onBack = onBack) { paddingValues ->
        Row(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                state = listState,
                contentPadding = PaddingValues(bottom = 16.dp),
            ) {
                item(key = "hot_title") { AcBrandHeader("热门品牌") }
                brandItems(hotBrands, AcBrandItemContent(hotBrands, context, setupVm, navController)) { "hot_${it.id}" }
                sections.forEach { (letter, brands) ->
                    item(key = "header_$letter") { AcBrandHeader(letter.toString()) }
                    brandItems(brands, AcBrandItemContent(brands, context, setupVm, navController)) { it.id }
                }
            }
            Column(
                modifier = Modifier.fillMaxHeight().padding(top = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                acBrandSidebarIndices.forEach { letter ->
                    Text(
                        text = letter.toString(),
                        modifier = Modifier
                            .clickable(remember { MutableInteractionSource() }, null) {
                                sidebarScope.launch { scrollToSectionHeader(letter, sectionHeaderIndices, listState) }
                            }
                            .padding(vertical = 1.dp),
                        color = brandBlue,
                        fontSize = 10.sp,
                        lineHeight = 11.sp,
                    )
                }
            }
        }
    }
}

private fun LazyListScope.brandItems(brands: List<AcBrand>, content: AcBrandItemContent, key: (AcBrand) -> Any) {
    items(brands.size, AcBrandItemKey(key, brands)::invoke, AcBrandItemContentType(AcBrandNullContentType, brands)) { i ->
        content.Content(this, i)
    }
}

@Composable
private fun AcBrandHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        color = textSecondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}
