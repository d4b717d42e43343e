/*
 * Declares the deposit (setoran) operations: turning form input into per-category quantities,
 * building and saving deposits, and listing, filtering and exporting them as reports.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;

import java.io.Writer;
import java.util.List;
import java.util.Map;

public interface SetoranService {

    void addSetoran(SetoranModel setoranModel);

    /**
     * Pairs keys named kategori-N with kuantitas-N; quantities that share a category id are
     * summed.
     */
    Map<Integer, Float> createSetoranMap(Map<String, String[]> parameterMap);

    SetoranModel createSetoranModel(UserModel user, String userStaff);

    List<SetoranModel> getListSetoran();

    void writeSetoransToCsv(Writer writer, String reportType, int bulanReq, int tahunReq);

    /**
     * Returns months 1 to 12, each mapping category id to the total quantity that year, zero when
     * none.
     */
    public Map<Integer, Map<Long, Float>> getFilteredSetoranByYear(int yearReq);

    public List<SetoranModel> getSetoranModelByUserPenyetor(UserModel user);

    /**
     * Returns null when no deposit has that id.
     */
    SetoranModel getSetoranById(Long id);

}
