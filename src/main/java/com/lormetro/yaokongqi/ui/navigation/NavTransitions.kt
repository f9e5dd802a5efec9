/*
 * Builds the slide animations used when moving between navigation back-stack entries. The public
 * extensions on AnimatedContentTransitionScope<NavBackStackEntry> choose a duration and hand it to
 * four private helpers. Each helper slides content into or out of the container, using a tween
 * over IntOffset with FastOutSlowInEasing. Forward (push) transitions move leftward and back (pop)
 * transitions move rightward, so going back mirrors going forward. The top-level stack and the
 * inner tab stack share these helpers but read separate duration constants, both 300 ms here.
 */
package com.lormetro.yaokongqi.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavBackStackEntry

// 内部 Tab 切换动画时长
private const val INNER_NAV_ANIM_DURATION = 300

// 通用导航动画时长
private const val NAV_ANIM_DURATION = 300

/**
 * Shared by all four helpers, so changing it alters every transition in both stacks.
 */
private val navEasing: Easing = FastOutSlowInEasing

/**
 * Typed on IntOffset because slide transitions animate the pixel offset of the content.
 */
private fun navOffsetTween(durationMillis: Int): TweenSpec<IntOffset> = tween<IntOffset>(
    durationMillis = durationMillis,
    easing = navEasing
)

/**
 * Left means the content travels leftward, so the new screen enters from the right edge, moving in
 * step with pushExit.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushEnter(durationMillis: Int): EnterTransition = slideIntoContainer(
    AnimatedContentTransitionScope.SlideDirection.Left,
    animationSpec = navOffsetTween(durationMillis)
)

private fun AnimatedContentTransitionScope<NavBackStackEntry>.pushExit(durationMillis: Int): ExitTransition = slideOutOfContainer(
    AnimatedContentTransitionScope.SlideDirection.Left,
    animationSpec = navOffsetTween(durationMillis)
)

/**
 * Mirrors pushEnter: on back navigation the revealed screen comes in from the left edge.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnter(durationMillis: Int): EnterTransition = slideIntoContainer(
    AnimatedContentTransitionScope.SlideDirection.Right,
    animationSpec = navOffsetTween(durationMillis)
)

/**
 * The screen being popped leaves off the right edge, moving in the same direction as popEnter.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.popExit(durationMillis: Int): ExitTransition = slideOutOfContainer(
    AnimatedContentTransitionScope.SlideDirection.Right,
    animationSpec = navOffsetTween(durationMillis)
)

// 主导航栈（顶层）动画
fun AnimatedContentTransitionScope<NavBackStackEntry>.stackEnterTransition(): EnterTransition =
    pushEnter(NAV_ANIM_DURATION)

fun AnimatedContentTransitionScope<NavBackStackEntry>.stackExitTransition(): ExitTransition =
    pushExit(NAV_ANIM_DURATION)

fun AnimatedContentTransitionScope<NavBackStackEntry>.stackPopEnterTransition(): EnterTransition =
    popEnter(NAV_ANIM_DURATION)

fun AnimatedContentTransitionScope<NavBackStackEntry>.stackPopExitTransition(): ExitTransition =
    popExit(NAV_ANIM_DURATION)

// 内部 Tab 栈动画
fun AnimatedContentTransitionScope<NavBackStackEntry>.innerStackEnterTransition(): EnterTransition =
    pushEnter(INNER_NAV_ANIM_DURATION)

/**
 * The inner set matches the top-level set except for its duration constant, so each stack can be
 * tuned on its own.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.innerStackExitTransition(): ExitTransition =
    pushExit(INNER_NAV_ANIM_DURATION)

fun AnimatedContentTransitionScope<NavBackStackEntry>.innerStackPopEnterTransition(): EnterTransition =
    popEnter(INNER_NAV_ANIM_DURATION)

fun AnimatedContentTransitionScope<NavBackStackEntry>.innerStackPopExitTransition(): ExitTransition =
    popExit(INNER_NAV_ANIM_DURATION)
