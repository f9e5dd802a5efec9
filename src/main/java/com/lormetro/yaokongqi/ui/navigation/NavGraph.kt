/*
 * Sets up Compose navigation for the app. stackComposable registers a destination with a fixed set
 * of push and pop transitions. AppNavHost builds a NavHost that starts at Screen.Main. Its only
 * destination renders MainScreen, which receives the app container and the two click callbacks
 * unchanged.
 */
package com.lormetro.yaokongqi.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.lormetro.yaokongqi.AppContainer
import com.lormetro.yaokongqi.ui.screen.main.MainScreen

/**
 * Forwards route, arguments and content unchanged to composable. It also supplies all four enter,
 * exit, pop-enter and pop-exit animations, so every destination declared this way animates the
 * same.
 */
fun NavGraphBuilder.stackComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    composable(
        route = route,
        arguments = arguments,
        enterTransition = { stackEnterTransition() },
        exitTransition = { stackExitTransition() },
        popEnterTransition = { stackPopEnterTransition() },
        popExitTransition = { stackPopExitTransition() },
        content = content
    )
}

/**
 * A caller can pass its own controller to navigate from outside. By default a controller is
 * remembered across recompositions.
 */
@Composable
fun AppNavHost(
    appContainer: AppContainer,
    onHomeNavigationClick: () -> Unit,
    onMainTabClick: () -> Unit,
    modifier: Modifier = Modifier,
    controller: NavHostController = rememberNavController()
) {
    NavHost(
        navController = controller,
        startDestination = Screen.Main.route,
        modifier = modifier
    ) {
        // Registered with plain composable rather than stackComposable, so this destination uses
        // the NavHost default transitions.
        composable(Screen.Main.route) {
            MainScreen(
                appContainer = appContainer,
                onHomeNavigationClick = onHomeNavigationClick,
                onMainTabClick = onMainTabClick
            )
        }
    }
}
