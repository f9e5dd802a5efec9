/*
 * Builds the TV remote flow as an inner navigation stack that starts at the device list and ends
 * at a per-device control screen. The setup screens (list, room, brand, power check, pair and
 * config) share one TvSetupViewModel and the repository, so state chosen on one step is still
 * there on the next. The control route builds its own view model from the deviceId in its path.
 * Every screen gets the same back lambda, so leaving the bottom entry hands control to onExit.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import com.lormetro.yaokongqi.ui.navigation.innerStackEnterTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackExitTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackPopEnterTransition
import com.lormetro.yaokongqi.ui.navigation.innerStackPopExitTransition
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance

@Composable
fun TvRemoteNavHost(
    repository: TvDeviceRepository,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onExit: () -> Unit,
) {
    val navController = rememberNavController()
    // This is created outside NavHost, so it is scoped to the enclosing owner rather than to any
    // back stack entry. That is why all setup screens receive the same instance.
    val setupViewModel: TvSetupViewModel = viewModel()
    // Keyed on config.deviceKind, so the kind is pushed into the shared view model on first
    // composition and again only when it changes, not on every recomposition.
    LaunchedEffect(config.deviceKind) {
        setupViewModel.setDeviceKind(config.deviceKind)
    }
    SystemBarAppearance(darkStatusBarIcons = true)
    // The list is the start destination, and the shared inner-stack transitions apply to every
    // destination here.
    NavHost(
        navController = navController,
        startDestination = TvRoutes.LIST,
        enterTransition = { innerStackEnterTransition() },
        exitTransition = { innerStackExitTransition() },
        popEnterTransition = { innerStackPopEnterTransition() },
        popExitTransition = { innerStackPopExitTransition() },
    ) {
        // Pops the inner stack, or leaves the TV flow once it is empty.
        val back = {
            if (!navController.popBackStack()) onExit()
        }
        composable(TvRoutes.LIST) {
            TvListScreen(
                navController = navController,
                repository = repository,
                setupViewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(TvRoutes.ROOM) {
            TvRoomSelectScreen(
                navController = navController,
                setupViewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(TvRoutes.BRAND) {
            TvBrandSelectScreen(
                navController = navController,
                viewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(TvRoutes.POWER_CHECK) {
            TvPowerCheckScreen(
                navController = navController,
                viewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(TvRoutes.PAIR) {
            TvPairTestScreen(
                navController = navController,
                viewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(TvRoutes.CONFIG) {
            TvConfigScreen(
                navController = navController,
                repository = repository,
                viewModel = setupViewModel,
                config = config,
                onForwardNavigation = onForwardNavigation,
                onBack = back,
            )
        }
        composable(
            route = TvRoutes.CONTROL,
            arguments = listOf(navArgument("deviceId") { type = NavType.StringType }),
        ) { backStackEntry ->
            val deviceId = backStackEntry.arguments?.getString("deviceId").orEmpty()
            // Called inside the destination, so the instance is scoped to this back stack entry.
            // The factory runs only when the model is first created, which fixes deviceId for that
            // entry's lifetime.
            val controlViewModel: TvControlViewModel = viewModel(
                factory = TvViewModelFactory(repository, deviceId),
            )
            // Gets no navController or onForwardNavigation, so its only exit is the back lambda.
            TvControlScreen(viewModel = controlViewModel, config = config, onBack = back)
        }
    }
}
