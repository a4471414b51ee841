/*
 * Holds the retail stores screen's state: the user language, the tabs (map, then list, by
 * default), the general message and the translated texts.
 */
package customersupport.injection

import app.user.AppUser
import message.GeneralMessage
import translations.Translations

data class CustomerSupportRetailStoresViewData constructor(
    var userLanguage: AppUser.Language = AppUser.Language.NONE,
    var tabs: ArrayList<Tab> = arrayListOf(Tab(Tab.TabType.MAP), Tab(Tab.TabType.LIST)),
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations()
) {
    companion object
}
