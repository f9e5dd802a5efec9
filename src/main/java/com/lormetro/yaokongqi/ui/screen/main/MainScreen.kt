/*
 * Builds the main screen as one outer navigation stack: its start destination is a bottom-tab
 * shell, and every other destination is a full screen pushed on top of it. Switching tabs only
 * changes saved state inside that start destination, so it never touches the back stack. Screens
 * inside the tabs open pushed screens through a route callback that calls navigate on the same
 * controller. Pushed screens call back, which pops one entry and returns toward the tabs. The
 * caller's two callbacks fire on forward navigation from some tabs and on every tab selection.
 */
package com.lormetro.yaokongqi.ui.screen.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lormetro.yaokongqi.AppContainer
import com.lormetro.yaokongqi.ui.components.MainBottomNavBar
import com.lormetro.yaokongqi.ui.navigation.MainTab
import com.lormetro.yaokongqi.ui.navigation.Screen
import com.lormetro.yaokongqi.ui.navigation.stackComposable
import com.lormetro.yaokongqi.ui.navigation.stackExitTransition
import com.lormetro.yaokongqi.ui.navigation.stackPopEnterTransition
import com.lormetro.yaokongqi.ui.screen.ac.AcRemoteNavHost
import com.lormetro.yaokongqi.ui.screen.home.HomeScreen
import com.lormetro.yaokongqi.ui.screen.mine.AboutScreen
import com.lormetro.yaokongqi.ui.screen.mine.FeedbackScreen
import com.lormetro.yaokongqi.ui.screen.mine.MineScreen
import com.lormetro.yaokongqi.ui.screen.mine.PrivacyCenterScreen
import com.lormetro.yaokongqi.ui.screen.mine.WebContentScreen
import com.lormetro.yaokongqi.ui.screen.tools.ToolsScreen
import com.lormetro.yaokongqi.ui.screen.tools.compass.CompassScreen
import com.lormetro.yaokongqi.ui.screen.tools.decibel.DecibelScreen
import com.lormetro.yaokongqi.ui.screen.tools.flashlight.FlashlightScreen
import com.lormetro.yaokongqi.ui.screen.tools.level.LevelScreen
import com.lormetro.yaokongqi.ui.screen.tools.ruler.RulerScreen
import com.lormetro.yaokongqi.ui.screen.tools.thermometer.ThermometerScreen
import com.lormetro.yaokongqi.ui.screen.tv.MediaRemoteConfigs
import com.lormetro.yaokongqi.ui.screen.tv.TvRemoteNavHost
import com.lormetro.yaokongqi.ui.screen.weather.WeatherScreen
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance

@Composable
fun MainScreen(
    appContainer: AppContainer,
    onHomeNavigationClick: () -> Unit,
    onMainTabClick: () -> Unit
) {
    // The tab shell and secondGraph share this one controller, so popping a pushed screen always
    // lands on the entry beneath it, which is the tab shell for anything opened from a tab.
    val secondNav = rememberNavController()
    NavHost(
        navController = secondNav,
        startDestination = Screen.MainTabs.route,
        modifier = Modifier.fillMaxSize()
    ) {
        // The start destination has no animation of its own on first entry or when it is popped.
        // It animates only while a screen is pushed over it and when it reappears as that screen
        // is popped.
        composable(
            route = Screen.MainTabs.route,
            enterTransition = { EnterTransition.None },
            exitTransition = { stackExitTransition() },
            popEnterTransition = { stackPopEnterTransition() },
            popExitTransition = { ExitTransition.None },
        ) {
            MainBottomTab(
                appContainer = appContainer,
                onHomeNavigationClick = onHomeNavigationClick,
                onMainTabClick = onMainTabClick,
                onNavigate = { route -> secondNav.navigate(route) },
            )
        }
        // Registers the pushed destinations in this same builder, so the tab shell can reach their
        // routes through the shared controller.
        secondGraph(
            navController = secondNav,
            appContainer = appContainer,
            onHomeNavigationClick = onHomeNavigationClick,
        )
    }
}

@Composable
private fun MainBottomTab(
    appContainer: AppContainer,
    onHomeNavigationClick: () -> Unit,
    onMainTabClick: () -> Unit,
    onNavigate: (String) -> Unit,
) {
    // The selected tab starts at Remote. Because it is saved with this back-stack entry's state,
    // the tab survives configuration changes and is still selected after a pushed screen is
    // popped.
    var selectedTab by rememberSaveable { mutableStateOf(MainTab.Remote) }
    // Used by the Remote and Tools tabs, so onHomeNavigationClick runs before the push. The Mine
    // tab passes onNavigate directly and does not trigger that callback.
    val openFromMain: (String) -> Unit = { route ->
        onHomeNavigationClick()
        onNavigate(route)
    }
    // Remote and Weather tabs draw their own dark header, the others need light bar content
    val lightForeground = !(selectedTab == MainTab.Remote || selectedTab == MainTab.Weather)
    // Remote and Weather pass false here, while Tools and Mine pass true.
    SystemBarAppearance(darkStatusBarIcons = lightForeground)
    // Zero content insets stop the Scaffold from adding system bar padding, so innerPadding
    // reflects only the bottom bar.
    Scaffold(
        bottomBar = {
            MainBottomNavBar(
                selected = selectedTab,
                onSelect = {
                    selectedTab = it
                    onMainTabClick()
                },
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Only the selected tab's screen is in composition. Switching tabs disposes the
            // previous screen, and it is composed again from scratch when its tab is reselected.
            when (selectedTab) {
                MainTab.Remote -> HomeScreen(
                    onNavigate = openFromMain,
                )

                // Weather gets the container but no navigation callback, so it cannot push
                // screens.
                MainTab.Weather -> WeatherScreen(
                    appContainer = appContainer,
                )

                MainTab.Tools -> ToolsScreen(
                    onNavigate = openFromMain,
                )
                MainTab.Mine -> MineScreen(
                    onNavigate = onNavigate,
                )
            }
        }
    }
}

/**
 * Adds every pushed destination to the outer graph. back and navigate both act on the controller
 * passed in, which must be the one that owns the tab shell.
 */
private fun NavGraphBuilder.secondGraph(
    navController: NavHostController,
    appContainer: AppContainer,
    onHomeNavigationClick: () -> Unit,
) {
    // Pops exactly one entry. The returned Boolean is ignored, so nothing else happens when there
    // is nothing to pop.
    val back: () -> Unit = { navController.popBackStack() }
    val navigate: (String) -> Unit = { route -> navController.navigate(route) }
    // The AC remote runs its own nested navigation. It reports forward moves through
    // onHomeNavigationClick and leaves this stack through onExit.
    stackComposable(Screen.AcRemote.route) {
        AcRemoteNavHost(
            repository = appContainer.acDeviceRepository,
            onForwardNavigation = onHomeNavigationClick,
            onExit = back,
        )
    }
    // The TV, projector and set-top-box routes share one composable and differ only in the
    // repository and the MediaRemoteConfigs entry they receive.
    stackComposable(Screen.TvRemote.route) {
        TvRemoteNavHost(
            repository = appContainer.tvDeviceRepository,
            config = MediaRemoteConfigs.TV,
            onForwardNavigation = onHomeNavigationClick,
            onExit = back,
        )
    }
    stackComposable(Screen.ProjectorRemote.route) {
        TvRemoteNavHost(
            repository = appContainer.projectorDeviceRepository,
            config = MediaRemoteConfigs.PROJECTOR,
            onForwardNavigation = onHomeNavigationClick,
            onExit = back,
        )
    }
    stackComposable(Screen.StbRemote.route) {
        TvRemoteNavHost(
            repository = appContainer.stbDeviceRepository,
            config = MediaRemoteConfigs.STB,
            onForwardNavigation = onHomeNavigationClick,
            onExit = back,
        )
    }
    stackComposable(Screen.Flashlight.route) {
        FlashlightScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Compass.route) {
        CompassScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Thermometer.route) {
        ThermometerScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Level.route) {
        LevelScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Decibel.route) {
        DecibelScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Ruler.route) {
        RulerScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.About.route) {
        AboutScreen(
            onBack = back,
        )
    }
    stackComposable(Screen.Feedback.route) {
        FeedbackScreen(
            onBack = back,
        )
    }
    // Privacy Center builds a WebContent route from a title and an asset file and pushes it onto
    // this same stack. Back from that page returns here.
    stackComposable(Screen.PrivacyCenter.route) {
        PrivacyCenterScreen(
            onBack = back,
            onNavigate = { title, assetFile ->
                navigate(Screen.WebContent.createRoute(title, assetFile))
            },
        )
    }
    // Both arguments are declared as strings. If the arguments bundle or either value is null,
    // orEmpty passes an empty string to WebContentScreen instead of failing.
    stackComposable(
        Screen.WebContent.route,
        arguments = listOf(
            navArgument("title") { type = NavType.StringType },
            navArgument("assetFile") { type = NavType.StringType },
        ),
    ) { entry ->
        WebContentScreen(
            title = entry.arguments?.getString("title").orEmpty(),
            assetFile = entry.arguments?.getString("assetFile").orEmpty(),
            onBack = back,
        )
    }
}
