/*
 * Callback interface with one method that receives an OfferOrder.
 */
package offers2;

public interface CredentialsEventListener {

    void onEvent(OfferOrder offerOrder);

}
