package app.personalid;

/**
 * Exactly two outcomes, used as the result type of SingleInteractor taking a PersonalIdRequest.
 */
public enum PersonalIdResult {
    PERSONAL_ID_FOUND,
    PERSONAL_ID_NOT_FOUND,
}
