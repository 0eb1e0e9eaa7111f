/*
 * Callback that DialogBuySub invokes when the age prompt is confirmed.
 */
package tv.alnera.limepremium.fragments.sub;

public interface IClickBuy {
    void clickBuyListener();
}
