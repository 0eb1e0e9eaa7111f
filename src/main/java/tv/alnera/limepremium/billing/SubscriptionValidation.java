package tv.alnera.limepremium.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.util.Currency;
import java.util.Map;
import java.util.Set;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.Analytics.EventAppCenter;

/**
 *  Java class SubscriptionValidation
 * Контроллер подтверждения покупки подписки пользователем
 */
public class SubscriptionValidation {

    private final String LOG_TAG = "lhd_subsval";
    private SharedPreferences privatePucks;
    private Context context;

    /**
     * Главный метод для проверки валидации подписки
     * @param context
     * @param purchases
     * @param sku_details
     */
    public void validate(Context context, Map<String, PurchaseData> purchases, Map<String, SkuDetailData> sku_details) {
        this.context = context;
        this.privatePucks = context.getSharedPreferences("packs_shared", Context.MODE_PRIVATE);
        validateSubsPurchases(purchases, sku_details);
    }
    /**
     * Выполняет проверку и взаимодействие с подписками
     * @param purchases
     * @param sku_details
     */
    private void validateSubsPurchases (Map<String, PurchaseData> purchases, Map<String, SkuDetailData> sku_details) {
        for (PurchaseData skuPurchase : purchases.values()) {
            if (!privatePucks.contains(skuPurchase.getProductId())) {
                /**
                 * Если в списке приобретенных подписок пользователя "packs_shared" нет совпадений
                 * с полученной подпиской, то считаем, это покупка новой подписки
                 */
                buySub(skuPurchase, sku_details);
            } else {
                /**
                 * Если подписка найдена в списке, проверяем сохранённую дату.
                 * Дата в timeStamp формате
                 */
                if (privatePucks.getLong(skuPurchase.getProductId(), 0) > (System.currentTimeMillis()/1000) + (60*60*24*31)) {
                    /**
                     * Это продление подписки
                     */
                    continueSub(skuPurchase);
                } else {
                    /**
                     * Иначе завершаем все остальные сохранённые подписки
                     */
                    Set<String> privatePucksSet = privatePucks.getAll().keySet();
                    for (String k : privatePucksSet) {
                        endSub(k, skuPurchase);
                    }
                }
            }
        }
    }

    /**
     *  this is new purchase
     * Это новая подписка!
     */
    private void buySub(PurchaseData skuPurchase, Map<String, SkuDetailData> sku_details) {

        /**
         * Записываем подписку в общий список приобретенных подписок
         * Дата в формате System timeStamp
         */
        privatePucks.edit().putLong(skuPurchase.getProductId(), System.currentTimeMillis()/1000).apply();

        /**
         * Отправка данных во внешний сервис аналитики
         */
        EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Покупка подписки").packageSKU(skuPurchase.getProductId()).packageName(skuPurchase.getPackageName()).source("window"). build());

        /**
         * Отправляем данные о покупке в аналитику Яндекса
         */
        Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                .withData(skuPurchase.getOriginJson())
                .withSignature(skuPurchase.getSignature())
                .build();
        try {
            YandexMetrica.reportRevenue(Revenue.newBuilderWithMicros(sku_details.get(skuPurchase.getProductId()).getPriceAmountMicros(), Currency.getInstance(sku_details.get(skuPurchase.getProductId()).getPriceCurrencyCode()))
                    .withProductID("tv.alnera.limepremium")
                    .withQuantity(1)
                    .withReceipt(receipt)
                    .withPayload("{\"source\":\"Google Play\"}")
                    .build());
        }

        catch (Exception e) {
            EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Ошибка биллинга").packageSKU(skuPurchase.getProductId()).packageName(skuPurchase.getPackageName()).title(e.getLocalizedMessage()).build());
        }
    }

    /**
     * Это продление подписки!!
     */
    private void continueSub(PurchaseData skuPurchase) {

        /**
         * Записываем продление подписки в общий список "packs_shared" с новой датой
         */
        privatePucks.edit().putLong(skuPurchase.getProductId(), System.currentTimeMillis()/1000).apply();

        /**
         * Отправка данных во внешний сервис аналитики
         */
        EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Продление подписки").packageSKU(skuPurchase.getProductId()).packageName(skuPurchase.getPackageName()).source("window").build());
    }

    /**
     * Это завершение подписки!
     */
    private void endSub(String k, PurchaseData skuPurchase) {

        /**
         * Если наше приобретение не соответсвует значению приобретенного пакета
         */
        if (!skuPurchase.getProductId().equals(k)) {

            /**
             * Удаляем невалидные подписки из списка приобретенных подписок пользователя "packs_shared"
             */
            privatePucks.edit().remove(k).apply();

            /**
             * Отправка данных во внешний сервис аналитики
             */
            EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Завершение подписки").packageSKU(k).packageName(k).source("window").build());
        }
    }
}
