/*
 * Process-wide store for subscription data. packs maps a group id to its Subscription in insertion
 * order, alongside lists of complex pack ids, group names and pack id names, plus a JSONArray of
 * purchases. Every setter replaces the reference wholesale, and every getter returns the live
 * object, so callers share and mutate the same collections.
 */
package tv.alnera.limepremium.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class PacksSubs {

    //синглтон
    private static PacksSubs ourInstance;
    /**
     * The instance is created on the first call and kept for the life of the process, so data set
     * here outlives individual screens.
     */
    public static PacksSubs getInstance() {
        if (ourInstance == null) {
            ourInstance = new PacksSubs();
        }
        return ourInstance;
    }

    //id(группа), каналы
    private LinkedHashMap<Long, Subscription> packs;
    /**
     * Returns null until setPacks is called, unlike getPaidPacks, which starts as an empty array.
     */
    public LinkedHashMap<Long, Subscription> getPacks() {
        return packs;
    }
    public void setPacks(LinkedHashMap<Long, Subscription> repo) {
        this.packs = repo;
    }

    //список связок
    private ArrayList<Long> packComplex;
    public void setPacksComplex (ArrayList<Long> complex) { this.packComplex = complex; }

    //имена групп
    private ArrayList<String> subsPackNames;
    public void setSubPackNames (ArrayList<String> names) { this.subsPackNames = names; }

    public ArrayList<Long> getPackComplex() { return packComplex; }
    public ArrayList<String> getSubPackNames() { return subsPackNames; }

    //id пакетов
    private ArrayList<String> pack_id_names;
    public ArrayList<String> getPack_id_names() {  return pack_id_names; }
    public void setPack_id_names(ArrayList<String> pack_id_names) {
        this.pack_id_names = pack_id_names;
    }

    //JSONArray покупок
    private JSONArray paidPacks = new JSONArray();

    public JSONArray getPaidPacks() {
        return paidPacks;
    }

    public void setPaidPacks(JSONArray paidPacks) {
        this.paidPacks = paidPacks;
    }
}
