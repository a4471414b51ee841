package navigation.path

/**
 * One step of a deep link's path: a tab to select, a screen to open.
 */
interface DeepLinkPathItem
