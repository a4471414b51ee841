/*
 * Immutable value holding four consent switches, each as a pair of flags: whether the switch is
 * visible and what its value is. All eight fields are final and set once in the constructor.
 * equals, hashCode and toString cover every field, so two results with the same flags compare
 * equal and hash alike. This is the result type of the mapper from
 * ProvideGdprConsentsForSelectedAccountAndMsisdnMapperFactory and of the interactor
 * DorleRexViewModel receives for the selected account.
 */
package dorlerex;

public final class GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult {
    /**
     * Fields run as visible/value pairs from first to fourth switch. The constructor, equals,
     * hashCode and toString all follow this same order, so a new switch pair has to be added to
     * each of them.
     */
    private final boolean firstConsentSwitchVisible;
    private final boolean firstConsentSwitch;
    private final boolean secondConsentSwitchVisible;
    private final boolean secondConsentSwitch;
    private final boolean thirdConsentSwitchVisible;
    private final boolean thirdConsentSwitch;
    private final boolean fourthConsentSwitchVisible;
    private final boolean fourthConsentSwitch;

    /**
     * The constructor takes eight positional booleans with no defaults, alternating visibility and
     * value. For example, (true, false, false, false, ...) means the first switch is visible with
     * value false and the second switch is hidden. Swapping two arguments still compiles.
     */
    public GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult(boolean aFirstConsentSwitchVisible, boolean aFirstConsentSwitch, boolean aSecondConsentSwitchVisible, boolean aSecondConsentSwitch, boolean aThirdConsentSwitchVisible, boolean aThirdConsentSwitch, boolean aFourthConsentSwitchVisible, boolean aFourthConsentSwitch) {
        firstConsentSwitchVisible = aFirstConsentSwitchVisible;
        firstConsentSwitch = aFirstConsentSwitch;
        secondConsentSwitchVisible = aSecondConsentSwitchVisible;
        secondConsentSwitch = aSecondConsentSwitch;
        thirdConsentSwitchVisible = aThirdConsentSwitchVisible;
        thirdConsentSwitch = aThirdConsentSwitch;
        fourthConsentSwitchVisible = aFourthConsentSwitchVisible;
        fourthConsentSwitch = aFourthConsentSwitch;
    }

    /**
     * The getters appear in alphabetical order rather than field order. Each one returns its field
     * unchanged.
     */
    public final boolean getFirstConsentSwitch() {
        return firstConsentSwitch;
    }

    public final boolean getFirstConsentSwitchVisible() {
        return firstConsentSwitchVisible;
    }

    public final boolean getFourthConsentSwitch() {
        return fourthConsentSwitch;
    }

    public final boolean getFourthConsentSwitchVisible() {
        return fourthConsentSwitchVisible;
    }

    public final boolean getSecondConsentSwitch() {
        return secondConsentSwitch;
    }

    public final boolean getSecondConsentSwitchVisible() {
        return secondConsentSwitchVisible;
    }

    public final boolean getThirdConsentSwitch() {
        return thirdConsentSwitch;
    }

    public final boolean getThirdConsentSwitchVisible() {
        return thirdConsentSwitchVisible;
    }

    @Override
    public boolean equals(Object aObj) {
        // This identity shortcut returns true before any field is read.
        if (this == aObj) return true;
        // instanceof is false for null, so equals(null) returns false. Because the class is final,
        // no subclass can make this check asymmetric.
        if (!(aObj instanceof GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult)) return false;
        GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult that = (GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult) aObj;
        // The flags are compared one by one and the first mismatch returns false. Two results are
        // equal only when all eight flags match.
        if (firstConsentSwitchVisible != that.firstConsentSwitchVisible) return false;
        if (firstConsentSwitch != that.firstConsentSwitch) return false;
        if (secondConsentSwitchVisible != that.secondConsentSwitchVisible) return false;
        if (secondConsentSwitch != that.secondConsentSwitch) return false;
        if (thirdConsentSwitchVisible != that.thirdConsentSwitchVisible) return false;
        if (thirdConsentSwitch != that.thirdConsentSwitch) return false;
        if (fourthConsentSwitchVisible != that.fourthConsentSwitchVisible) return false;
        return fourthConsentSwitch == that.fourthConsentSwitch;
    }

    @Override
    public int hashCode() {
        // The hash starts at 0 and folds in each flag as 1 or 0, multiplying by 31 each step, in
        // field order. All flags false gives 0. Only fourthConsentSwitch true gives 1, and both
        // fourth flags true gives 31 + 1 = 32. Only firstConsentSwitchVisible true gives 31^7 =
        // 27512614111, which wraps in int arithmetic to 1742810335.
        int result = 0;
        result = 31 * result + (firstConsentSwitchVisible ? 1 : 0);
        result = 31 * result + (firstConsentSwitch ? 1 : 0);
        result = 31 * result + (secondConsentSwitchVisible ? 1 : 0);
        result = 31 * result + (secondConsentSwitch ? 1 : 0);
        result = 31 * result + (thirdConsentSwitchVisible ? 1 : 0);
        result = 31 * result + (thirdConsentSwitch ? 1 : 0);
        result = 31 * result + (fourthConsentSwitchVisible ? 1 : 0);
        result = 31 * result + (fourthConsentSwitch ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output lists all eight fields in declaration order as name=value, for example
        // GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult(firstConsentSwitchVisible=true,
        // firstConsentSwitch=false, ...).
        return "GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult(firstConsentSwitchVisible=" + firstConsentSwitchVisible + ", firstConsentSwitch=" + firstConsentSwitch + ", secondConsentSwitchVisible=" + secondConsentSwitchVisible + ", secondConsentSwitch=" + secondConsentSwitch + ", thirdConsentSwitchVisible=" + thirdConsentSwitchVisible + ", thirdConsentSwitch=" + thirdConsentSwitch + ", fourthConsentSwitchVisible=" + fourthConsentSwitchVisible + ", fourthConsentSwitch=" + fourthConsentSwitch + ")";
    }
}
