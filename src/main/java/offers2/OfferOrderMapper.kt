package offers2

/**
 * Device offers take prices from the selected item, and all other types take them from the offer
 * itself. Both use the msisdn as the account number.
 */
fun OfferList.DashboardPageItem.toOfferOrder():OfferOrder{
    // Device offers take the selected item (or null), other offers take the first item

    if(type == OfferList.OfferType.DEVICE) {
        // price and old price come from the selected item
        val selected = variations.firstOrNull{it.isSelected}


        // With no selected item, productId becomes the string "null", currentPrice becomes 0 and
        // oldPrice stays null.
        return OfferOrder(
            orderId = orderId,
            productId = selected?.id.toString(),
            offerTile = title.orEmpty(),
            activeMsisdn = this.msisdn,
            accountNumber = this.msisdn,// account number is the same as the msisdn
            currentPrice = selected?.price ?: 0F,
            backgroundImage = this.backgroundImageUrl.orEmpty(),
            isAutomaticActivation = isAutomaticActivation,
            oldPrice = selected?.oldPrice,
        )
    }else{
        // An empty item list gives productId "null", and a missing offer price becomes 0.
        val firstItem = this.variations.firstOrNull()
        return OfferOrder(
            orderId = orderId,
            productId = firstItem?.id.toString(),
            offerTile = title.orEmpty(),
            activeMsisdn = this.msisdn,
            accountNumber = this.msisdn,// account number is the same as the msisdn
            currentPrice = this.offerPrice ?: 0F,
            backgroundImage = this.backgroundImageUrl.orEmpty(),
            isAutomaticActivation = isAutomaticActivation,
            oldPrice = this.oldPrice,
        )
    }
}
