/*
 * Runs the AC module's own navigation stack, starting at the list screen and moving between list,
 * room, brand, pair, config and control destinations. One AcSetupViewModel is created outside the
 * destinations and handed to the list screen and the four setup screens, so they all share its
 * state. The control destination instead builds a per-device AcControlViewModel from its deviceId
 * route argument. Every screen uses the same back handler: it pops this inner stack, and calls
 * onExit only when nothing is left to pop.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import com.lormetro.yaokongqi.ui.navigation.innerStackEnterTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackExitTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackPopEnterTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackPopExitTransition
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance

/**
 * AC 模块内部嵌套导航，使用独立的 NavController。
 */
@Composable
fun AcRemoteNavHost(
    repository: AcDeviceRepository,
    onForwardNavigation: () -> Unit,
    onExit: () -> Unit,
) {
    val navController = rememberNavController()
    // Obtained here rather than inside a destination, so its owner is the one enclosing this host,
    // not a back stack entry; every destination receives the same instance while moving between
    // screens.
    val setupVm: AcSetupViewModel = viewModel()
    SystemBarAppearance(darkStatusBarIcons = true)
    NavHost(
        navController = navController,
        startDestination = AcRoutes.LIST,
        enterTransition = { innerStackEnterTransition() },
        exitTransition = { innerStackExitTransition() },
        popEnterTransition = { innerStackPopEnterTransition() },
        popExitTransition = { innerStackPopExitTransition() },
    ) {
        // 内部栈已到底时退出 AC 模块
        fun back() {
            // popBackStack returns false when no entry can be popped, for example when going back
            // from the ac_list start destination.
            if (!navController.popBackStack()) {
                onExit()
            }
        }

        composable(AcRoutes.LIST) {
            AcListScreen(
                navController = navController,
                repository = repository,
                setupViewModel = setupVm,
                onForwardNavigation = onForwardNavigation,
                onBack = ::back,
            )
        }
        composable(AcRoutes.ROOM) {
            AcRoomSelectScreen(
                navController = navController,
                setupVm = setupVm,
                onForwardNavigation = onForwardNavigation,
                onBack = ::back,
            )
        }
        composable(AcRoutes.BRAND) {
            AcBrandSelectScreen(
                navController = navController,
                setupVm = setupVm,
                onForwardNavigation = onForwardNavigation,
                onBack = ::back,
            )
        }
        composable(AcRoutes.PAIR) {
            AcPairTestScreen(
                navController = navController,
                viewModel = setupVm,
                onForwardNavigation = onForwardNavigation,
                onBack = ::back,
            )
        }
        composable(AcRoutes.CONFIG) {
            AcConfigScreen(
                navController = navController,
                repository = repository,
                viewModel = setupVm,
                onForwardNavigation = onForwardNavigation,
                onBack = ::back,
            )
        }
        composable(
            route = AcRoutes.CONTROL,
            arguments = listOf(navArgument("deviceId") { type = NavType.StringType }),
        ) { entry ->
            val deviceId = entry.arguments?.getString("deviceId").orEmpty()
            // Inside a destination, viewModel is scoped to this back stack entry, so the factory
            // runs only when the entry has no instance yet.
            val controlVm: AcControlViewModel = viewModel(
                factory = AcViewModelFactory(repository, deviceId),
            )
            AcControlScreen(
                viewModel = controlVm,
                onBack = ::back,
            )
        }
    }
}
