package navigation.path

/**
 * The step that shows the tariff plan page itself, before one of its tabs is selected.
 */
class NorsaVelPathItem : DeepLinkPathItem
