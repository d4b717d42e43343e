/*
 * Declares operations on pemanfaatan records: building one from a staff user, turning request
 * parameters into an Integer-to-Float map, listing records, looking one up by id, building yearly
 * nested maps, and writing a CSV report for a type, month and year to a Writer.
 */
package d08.nabuangsarok.service;

import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.UserModel;

import java.io.Writer;
import java.util.List;
import java.util.Map;

public interface PemanfaatanService {
    Map<Integer, Float> createPemanfaatanMap(Map<String, String[]> requestParams);

    PemanfaatanModel createPemanfaatanModel(UserModel staff);

    List<PemanfaatanModel> getListPemanfaatan();

    void writePemanfaatansToCsv(Writer writer, String reportType, int bulanReq, int tahunReq);

    Map<Integer, Map<Long, Float>> getFilteredPemanfaatanByYear(int year);

    PemanfaatanModel getPemanfaatanById(long id);
}
