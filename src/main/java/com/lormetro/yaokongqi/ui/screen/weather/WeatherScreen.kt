/*
 * Builds the weather page in Compose: a blue header with city, condition and temperature, then
 * cards for the hourly forecast, a humidity gauge and air quality. WeatherScreen gets a
 * WeatherViewModel scoped to the hosting activity, collects its uiState and passes plain values
 * down to stateless composables. The "get local weather" button runs the permission flow. If
 * location permission is already granted it calls onPermissionGranted directly. Otherwise it shows
 * the rationale dialog at most once per 24 hours, tracked by a SharedPreferences timestamp, and
 * shows a toast in between. Confirming the dialog launches the system request, and its result goes
 * to onPermissionGranted or onPermissionDenied.
 */
package com.lormetro.yaokongqi.ui.screen.weather

import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.AppContainer
import com.lormetro.yaokongqi.ui.components.LocationPermissionRationaleDialog
import com.lormetro.yaokongqi.ui.components.LocationPermissionTipBanner
import com.lormetro.yaokongqi.ui.theme.aqiGoodGreen
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlueLight
import com.lormetro.yaokongqi.ui.theme.headerBlueEnd
import com.lormetro.yaokongqi.ui.theme.headerBlueStart
import com.lormetro.yaokongqi.ui.theme.pageBackground
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.ui.theme.textTertiary
import com.lormetro.yaokongqi.util.WeatherIconUtil
import com.lormetro.yaokongqi.widget.HumidityGaugeView
import kotlinx.coroutines.flow.first

/**
 * Width of the window between rationale dialogs: 24 * 60 * 60 * 1000 = 86,400,000 ms.
 */
private const val TWENTY_FOUR_HOURS_MILLIS = 24 * 60 * 60 * 1000L

/**
 * The default model uses the activity as its ViewModelStoreOwner, so LocalContext must be a
 * ComponentActivity or the cast throws, and the model is shared by every composable in that
 * activity that asks for it this way.
 */
@Composable
fun WeatherScreen(
    appContainer: AppContainer,
    model: WeatherViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ComponentActivity,
        factory = WeatherViewModel.Factory(
            appContainer.locationHelper,
            appContainer.weatherRepository,
            appContainer.weatherSessionManager
        )
    )
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so the screen only reads state while
    // visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val locationHelper = appContainer.locationHelper
    // Both flags use plain remember, not rememberSaveable, so an open dialog or banner is lost if
    // the activity is recreated.
    var showPermissionDialog by remember { mutableStateOf(false) }
    var isRequestingPermission by remember { mutableStateOf(false) }
    // The result maps each requested permission to granted or not, and any single grant counts as
    // success. For example, coarse granted with fine denied still calls onPermissionGranted.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        isRequestingPermission = false
        if (result.values.any { it }) {
            model.onPermissionGranted()
        } else {
            model.onPermissionDenied()
        }
    }

    // Keyed on Unit, so this runs once each time WeatherScreen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadDefaultWeather()
    }

    // A private preferences file whose only key used here is the last time the rationale dialog
    // was shown.
    val preferences = remember { context.getSharedPreferences("weather_permission", android.content.Context.MODE_PRIVATE) }

    // Remembered per preferences, helper and model, so WeatherHeader gets a stable lambda across
    // recompositions. It still writes the showPermissionDialog state captured above.
    val handleLocateClick: () -> Unit = remember(preferences, locationHelper, model) {
        {
            val currentTime = System.currentTimeMillis()
            // The 0 default makes the elapsed time huge on the first click, so a fresh install
            // always reaches the dialog branch.
            val lastClickTime = preferences.getLong("local_weather_click_time", 0L)
            
            // When permission is already present, the timestamp is neither read for gating nor
            // updated, and no dialog appears.
            if (locationHelper.hasLocationPermission()) {
                model.onPermissionGranted()
            } else {
                val timeElapsed = currentTime - lastClickTime
                // Example: if the dialog was last shown at time T, a click at T+23h shows the
                // toast, while a click at T+25h stores the new time and opens the dialog. The time
                // is stored when the dialog opens, so a dismissed dialog also starts a new 24-hour
                // wait.
                if (timeElapsed > TWENTY_FOUR_HOURS_MILLIS) {
                    preferences.edit().putLong("local_weather_click_time", currentTime).apply()
                    showPermissionDialog = true
                } else {
                    // Toast asking the user to turn on location permission by hand in the system
                    // settings.
                    Toaster.show("请手动开启定位权限")
                }
            }
        }
    }

    // A Box lets the tip banner overlay the top of the scrolling content instead of pushing it
    // down.
    Box(modifier = Modifier.fillMaxSize()) {
        WeatherContent(
            overview = uiState.overview,
            hourlyForecast = uiState.hourlyForecast,
            airQualityItems = uiState.airQualityItems,
            isLoading = uiState.isRefreshing,
            onLocateClick = handleLocateClick
        )
        
        // 显示提示横幅当正在请求权限时
        if (isRequestingPermission) {
            LocationPermissionTipBanner(Modifier.align(Alignment.TopCenter))
        }
    }
    // 定位权限说明弹窗：允许则发起权限请求，拒绝则结束权限流程
    if (showPermissionDialog) {
        // Confirm sets isRequestingPermission before launching the request, so the banner shows
        // while the system prompt is up until the launcher callback clears it. Dismiss calls
        // markPermissionFlowHandled and then onPermissionDenied, whereas a denial from the system
        // prompt calls only onPermissionDenied.
        LocationPermissionRationaleDialog(
            onConfirm = {
                showPermissionDialog = false
                isRequestingPermission = true
                permissionLauncher.launch(locationHelper.requiredPermissions())
            },
            onDismiss = {
                showPermissionDialog = false
                model.markPermissionFlowHandled()
                model.onPermissionDenied()
            }
        )
    }
}

/**
 * Stateless page body: the header and all cards share one vertically scrolling Column, so the
 * header scrolls away with the cards.
 */
@Composable
private fun WeatherContent(
    overview: WeatherOverview,
    hourlyForecast: List<HourlyForecastItem>,
    airQualityItems: List<AirQualityItem>,
    isLoading: Boolean,
    onLocateClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground)
            .verticalScroll(rememberScrollState())
    ) {
        WeatherHeader(
            overview = overview,
            isLoading = isLoading,
            onLocateClick = onLocateClick,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cards appear in this fixed order, spaced 12dp apart.
            HourlyForecastCard(list = hourlyForecast)
            HumidityChartCard(overview = overview)
            // The AQI headline comes from the overview, while the metric grid comes from the
            // separate airQualityItems list.
            AirQualityCard(
                aqiValue = overview.aqiValue,
                aqiLevel = overview.aqiLevel,
                list = airQualityItems
            )
        }
    }
}

@Composable
private fun WeatherHeader(
    overview: WeatherOverview,
    isLoading: Boolean,
    onLocateClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Gradient backdrop for the header, running between the two theme blues.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(listOf(headerBlueStart, headerBlueEnd))
            )
    ) {
        // statusBarsPadding insets the header text by the status bar height while the gradient
        // still fills behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            // 顶部栏：城市 + 获取当地天气
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Outlined.LocationOn,
                    contentDescription = overview.city,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                Text(
                    text = overview.city,
                    modifier = Modifier.padding(start = 4.dp),
                    color = Color.White,
                    fontSize = 16.sp
                )
                // A weighted spacer takes all the free width and pushes the locate button to the
                // end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // During a refresh the label changes to a loading text and clicks are disabled, so
                // the permission flow cannot restart mid-load.
                Text(
                    text = if (isLoading) "加载中..." else "获取当地天气",
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White.copy(alpha = 0.2f))
                        .clickable(enabled = !isLoading, onClick = onLocateClick)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // 主要温度信息
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 天气图标 - 左侧
                Image(
                    painter = painterResource(id = WeatherIconUtil.iconForCondition(overview.condition)),
                    contentDescription = overview.condition,
                    modifier = Modifier.size(80.dp)
                )

                // 温度和天气信息 - 右侧
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    // 当前温度
                    Text(
                        text = overview.temperature,
                        color = Color.White,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Light,
                        lineHeight = 60.sp
                    )

                    // 天气状态和温度范围
                    Text(
                        text = "${overview.condition} ${overview.tempRange}",
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * Shared card frame used by every section: white rounded background, 16dp padding, a bold title, a
 * 12dp gap, then the caller's content.
 */
@Composable
private fun WeatherSectionCard(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundWhite)
            .padding(16.dp)
    ) {
        Text(
            text = title,
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(12.dp))
        content()
    }
}

@Composable
private fun HourlyForecastCard(
    list: List<HourlyForecastItem>,
    modifier: Modifier = Modifier
) {
    // Scroll position survives recomposition. A new list keeps the old offset until the effect
    // below moves it.
    val listState = rememberLazyListState()
    // This is -1 when no item reports isNow, and the effect then does nothing.
    val nowIndex = list.indexOfFirst { it.isNow }

    // Keyed on the list as well as the index, so a newly loaded list re-centres even when the
    // "now" slot keeps the same index.
    LaunchedEffect(list, nowIndex) {
        if (nowIndex >= 0) {
            listState.scrollToCenterItem(nowIndex)
        }
    }

    WeatherSectionCard(
        title = "24小时天气预报",
        modifier = modifier
    ) {
        LazyRow(
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            itemsIndexed(
                items = list,
                key = { index, item -> "${index}-${item.time}" }
            ) { _, item ->
                HourlyForecastItemView(item = item)
            }
        }
    }
}

// 滚动到指定项，并将其居中显示在可视区域内
private suspend fun LazyListState.scrollToCenterItem(index: Int) {
    // Returns early for a negative index or when the layout reports no items, for example before
    // the row has been measured.
    if (index < 0 || layoutInfo.totalItemsCount == 0) return
    // scrollToItem jumps without animation and places the item at the start of the viewport.
    scrollToItem(index)
    // Suspends until a layout pass actually lists the target among the visible items, so the
    // offsets read below are current.
    snapshotFlow { layoutInfo.visibleItemsInfo.any { it.index == index } }
        .first { it }
    // Returns without centring if the item has left the visible set between that check and this
    // read.
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return
    // Example: a viewport from 0 to 300 has centre 150. An item at offset 0 with size 80 has
    // centre 40, so the list scrolls by -110. Near the start of the list the scroll stops at the
    // edge, so index 0 stays left-aligned.
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
    val itemCenter = item.offset + item.size / 2
    animateScrollBy((itemCenter - viewportCenter).toFloat())
}

@Composable
private fun HourlyForecastItemView(item: HourlyForecastItem) {
    // Only the current-hour slot gets the light brand background and primary-coloured time text.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (item.isNow) brandBlueLight else Color.Transparent)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = item.time,
            color = if (item.isNow) textPrimary else textSecondary,
            fontSize = 13.sp
        )
        // A slot without a condition uses eventLabel to pick its icon, but contentDescription
        // still reads condition, which may be null.
        Image(
            painter = painterResource(id = WeatherIconUtil.iconForCondition(item.condition ?: item.eventLabel)),
            contentDescription = item.condition,
            modifier = Modifier.size(24.dp)
        )
        // Shows the temperature, then falls back to eventLabel, then to an empty string, so the
        // text is never null.
        Text(
            text = item.temperature ?: item.eventLabel.orEmpty(),
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
private fun HumidityChartCard(
    overview: WeatherOverview,
    modifier: Modifier = Modifier
) {
    WeatherSectionCard(
        title = "今日湿度",
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            contentAlignment = Alignment.Center
        ) {
            // The factory runs once and sets the 0–100 range plus the first humidity value. Later
            // humidity changes reach the view only through update, which reruns when the overview
            // changes.
            AndroidView(
                factory = { context ->
                    HumidityGaugeView(context).apply {
                        setValueRange(0f, 100f)
                        setHumidity(overview.humidity)
                    }
                },
                modifier = Modifier.size(width = 210.dp, height = 150.dp),
                update = { view -> view.setHumidity(overview.humidity) }
            )

            // The legend sits in the top-right corner of the 160dp box, drawn over the space
            // beside the 210dp-wide gauge.
            Column(
                modifier = Modifier.align(Alignment.TopEnd),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // All three entries pass emphasized = true, so the legend here always uses the
                // larger sizes.
                HumidityLegendItem(
                    color = Color(0xFFFF4B2B),
                    label = "干燥",
                    emphasized = true
                )
                HumidityLegendItem(
                    color = Color(0xFFFFD24D),
                    label = "舒适",
                    emphasized = true
                )
                HumidityLegendItem(
                    color = Color(0xFF4D8BFF),
                    label = "潮湿",
                    emphasized = true
                )
            }
        }
    }
}

/**
 * emphasized switches the swatch, gap and font between 12dp/6dp/13sp and 10dp/5dp/12sp. Line
 * height matches the font size so the text stays centred on the swatch.
 */
@Composable
private fun HumidityLegendItem(
    color: Color,
    label: String,
    emphasized: Boolean = false
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(if (emphasized) 12.dp else 10.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(color)
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = if (emphasized) 6.dp else 5.dp),
            color = textSecondary,
            fontSize = if (emphasized) 13.sp else 12.sp,
            lineHeight = if (emphasized) 13.sp else 12.sp
        )
    }
}

@Composable
private fun AirQualityCard(
    aqiValue: String,
    aqiLevel: String,
    list: List<AirQualityItem>,
    modifier: Modifier = Modifier
) {
    WeatherSectionCard(
        title = "今日空气质量",
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value and level are always drawn in aqiGoodGreen, whatever level string arrives.
            Text(
                text = aqiValue,
                color = aqiGoodGreen,
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "质量：$aqiLevel",
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                color = aqiGoodGreen,
                fontSize = 14.sp
            )
            Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
                // Lays the metrics out three per row. For example, 7 items give rows of 3, 3 and
                // 1.
                list.chunked(3).forEach { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each metric gets weight 1, so every cell in a row is one third of the
                        // width.
                        rowItems.forEach { item ->
                            AirQualityMetricItem(
                                item = item,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // Pads short rows with weighted spacers so cells keep their one-third
                        // width and line up under the full rows. A row of 1 gets 2 spacers, and a
                        // full row gets none.
                        repeat(3 - rowItems.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Width comes from the caller's modifier, a weight of 1 inside the grid row. Value and label are
 * centred within that cell.
 */
@Composable
private fun AirQualityMetricItem(
    item: AirQualityItem,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = item.value,
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Text(
            text = item.label,
            modifier = Modifier.padding(top = 4.dp),
            color = textTertiary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
