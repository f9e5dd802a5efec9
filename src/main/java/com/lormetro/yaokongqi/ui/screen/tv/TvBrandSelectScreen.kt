/*
 * Renders the TV brand picker: a search field above a lazy brand list, with a letter sidebar
 * beside it. Config brands are filtered by the search text, grouped into sorted letter sections,
 * and mapped to list item indices for the sidebar. When not searching, a hot-brand grid and an
 * all-brands title come before the sections, and the index map counts them. Tapping a hot tag or a
 * list row goes through onBrandSelected, which runs an interstitial-ad helper whose callback
 * stores the brand and navigates to the power check route.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.acBrandIndexLetters
import com.lormetro.yaokongqi.data.model.acBrandSidebarIndices
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.cardGray
import com.lormetro.yaokongqi.ui.theme.dividerColor
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.widget.CommonTitleView
import kotlinx.coroutines.launch

/**
 * Builds the brand list and sidebar; brand taps are routed through onBrandSelected with the
 * current context, view model and navController.
 */
@Composable
fun TvBrandSelectScreen(
    navController: NavHostController,
    viewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Search text survives recomposition only; an empty or whitespace-only value counts as no
    // search everywhere below.
    var searchText by remember { mutableStateOf("") }
    // Shared by the LazyColumn and the sidebar so sidebar taps can scroll the list.
    val listState = rememberLazyListState()
    // Tied to this composition, so a pending sidebar scroll is cancelled when the screen leaves.
    val sidebarScope = rememberCoroutineScope()

    // Resolves each hot name to the first brand whose name matches exactly or whose nameEn matches
    // ignoring case; names with no match are dropped, so the grid can be shorter than
    // hotBrandList.
    val hotBrands = remember(config) {
        config.hotBrandList.mapNotNull { hot ->
            config.brandList.find { it.name == hot || it.nameEn.equals(hot, ignoreCase = true) }
        }
    }

    // Blank search shows the full list; otherwise a brand stays if its name or its nameEn contains
    // the text, ignoring case.
    val filteredBrands = remember(searchText, config) {
        if (searchText.isBlank()) config.brandList
        else config.brandList.filter { brand ->
            brand.name.contains(searchText, ignoreCase = true) ||
                brand.nameEn?.contains(searchText, ignoreCase = true) == true
        }
    }

    // Groups by section letter, drops brands whose section is not in acBrandIndexLetters, and
    // sorts by Char, so the list order and the index map below follow the same letter order.
    val sectionBrands = remember(filteredBrands) {
        filteredBrands.groupBy { it.section }.filterKeys { it in acBrandIndexLetters }.toSortedMap()
    }

    // LazyColumn 中各区块头的 index（用于侧栏滚动）
    val letterToHeaderIndex = remember(sectionBrands, searchText.isBlank()) {
        // During a search the hot and title items are not emitted, so these offsets would be
        // wrong; an empty map makes letter taps do nothing.
        if (searchText.isNotBlank()) return@remember emptyMap<Char, Int>()
        val map = mutableMapOf<Char, Int>()
        // These offsets must match the order of items emitted in the LazyColumn; adding or
        // removing an item before the sections shifts every index.
        var idx = 2 // 热门品牌在 item 0，所有品牌 header 在 item 1
        sectionBrands.forEach { (letter, brands) ->
            map[letter] = idx
            // Example: section A with 3 brands maps to 2, so B maps to 2 + 1 + 3 = 6.
            idx += 1 + brands.size // header + 品牌项
        }
        map
    }

    // The title bar supplies padding that keeps the row below clear of the bar.
    CommonTitleView(title = config.brandTitle, onBack = onBack) { paddingValues ->
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // ========== 左侧：搜索框 + 品牌列表 ==========
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                // Every keystroke updates searchText, which recomputes the filter, sections and
                // index map in turn.
                OutlinedTextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = { Text(text = "搜索品牌", color = textSecondary) },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = textSecondary) },
                    singleLine = true,
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = cardGray,
                        unfocusedContainerColor = cardGray,
                        focusedBorderColor = cardGray,
                        unfocusedBorderColor = cardGray
                    )
                )

                // Item order here is what letterToHeaderIndex counts: hot brands at 0, the
                // all-brands title at 1, then each letter header followed by its brands.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // Both leading items appear only without a search, matching the empty index
                    // map in that case.
                    if (searchText.isBlank()) {
                        // 热门品牌 header + 标签（3 列流式布局）
                        item {
                            Text(
                                text = "热门品牌",
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                                color = textSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // The hot title and the whole grid form a single lazy item, which is
                            // why it counts as one index.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Rows of three; for 7 hot brands this yields rows of 3, 3 and 1.
                                hotBrands.chunked(3).forEach { rowBrands ->
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Each tag takes an equal weight so the columns line up
                                        // across rows.
                                        rowBrands.forEach { brand ->
                                            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                                                TvBrandTag(
                                                    name = brand.name,
                                                    onClick = { onBrandSelected(context, viewModel, navController, brand) }
                                                )
                                            }
                                        }
                                        // 填充剩余位置保持对齐
                                        repeat(3 - rowBrands.size) {
                                            // Fills empty slots with weighted boxes so a short
                                            // last row keeps thirds; the 1-brand row above gets 2
                                            // fillers.
                                            Box(modifier = Modifier.weight(1f))
                                        }
                                    }
                                }
                            }
                        }
                        // 所有品牌 header
                        item(key = "all_brands_title") {
                            Text(
                                text = "所有品牌",
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                                color = textSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    // Each section emits one header item plus one item per brand, the 1 + size
                    // counted in the index map.
                    sectionBrands.forEach { (letter, brands) ->
                        item(key = "header_$letter") {
                            Text(
                                text = letter.toString(),
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = textSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                        // Brand ids serve as lazy keys, and Compose rejects duplicate keys, so ids
                        // must be unique across all sections.
                        items(brands.size, key = { brands[it].id }) { index ->
                            val brand = brands[index]
                            // The whole row is the tap target, with no ripple since the indication
                            // is null.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) { onBrandSelected(context, viewModel, navController, brand) },
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = brand.name,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                                    color = textPrimary,
                                    fontSize = 16.sp
                                )
                                // Drawn under each row, so the last brand of a section also gets a
                                // divider.
                                HorizontalDivider(thickness = 0.5.dp, color = dividerColor)
                            }
                        }
                    }
                }
            }

            // ========== 右侧：字母索引侧栏（点击跳转，不显示气泡） ==========
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 0.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // SpaceBetween spreads the letters over the full column height.
                acBrandSidebarIndices.forEach { letter ->
                    Text(
                        text = letter.toString(),
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // The scroll animation suspends, so it runs in the screen's scope
                                // rather than in the click handler.
                                sidebarScope.launch {
                                    // '#' always goes to item 0, which is the hot grid without a
                                    // search and the first section header during one.
                                    if (letter == '#') {
                                        listState.animateScrollToItem(0)
                                    } else {
                                        // A null index, from a letter with no brands or from an
                                        // active search, leaves the list where it is.
                                        val targetIndex = letterToHeaderIndex[letter]
                                        if (targetIndex != null) {
                                            listState.animateScrollToItem(targetIndex)
                                        }
                                    }
                                }
                            }
                            .padding(vertical = 1.dp),
                        color = brandBlue,
                        fontSize = 10.sp,
                        lineHeight = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * Rounded white tag whose whole padded area is clickable without a ripple.
 */
@Composable
private fun TvBrandTag(name: String, onClick: () -> Unit) {
    // Clip comes before background and clickable so both the fill and the touch area follow the
    // rounded shape.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundWhite)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 8.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = name,
            color = textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shared by hot tags and list rows so both paths select a brand the same way.
 */
private fun onBrandSelected(
    context: Context,
    viewModel: TvSetupViewModel,
    navController: NavHostController,
    brand: AcBrand
) {
    // The cast throws unless the composition's context is an Activity, so this screen must be
    // hosted directly in one.
    val activity = context as Activity
    // Selection and navigation happen only inside the callback passed to this helper, not right
    // after the call.
    NoteZsUtils.loadingInterstitialAdOpenRewardsSP(activity) {
        // The brand is stored on the view model before navigating to the power check route.
        viewModel.pickBrand(brand)
        navController.navigate(TvRoutes.POWER_CHECK)
    }
}
