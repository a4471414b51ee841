package app.res

import lt.bite.manobite.R

/**
 * The view ids of the service blocking row (layout_blocking_list_adapter_row) under the names its
 * view holder reads them by.
 */
object CustomerSupportIds {
    val mainContainer = R.id.l_blocking_cl_main_container
    val serviceName = R.id.l_blocking_tv_title
    val blockButton = R.id.l_blocking_db_button
    val unblockButton = R.id.l_blocking_db_button_blocked
    val confirmContainer = R.id.l_blocking_cl_confirm_container
    val confirmHeading = R.id.l_blocking_confirm_tv_name
    val confirmText = R.id.l_blocking_confirm_tv_description
    val cancelButton = R.id.l_blocking_confirm_tv_cancel
    val approveButton = R.id.l_blocking_b_confirm
    val progressLoader = R.id.l_blocking_glpb_confirm_loader
    val spacer = R.id.l_blocking_view
}
