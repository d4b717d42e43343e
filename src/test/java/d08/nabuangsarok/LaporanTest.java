/*
 * Integration tests for the company dashboard, the deposit, withdrawal and member reports, their
 * CSV downloads and the JSON list API. Deposits and withdrawals are created through the same staff
 * forms the app uses, and withdrawals take their date from the form. Dashboard checks compare a
 * before and an after snapshot, so data already present does not affect them. CSV checks split the
 * body into rows and compare either whole lines or only the leading ids.
 */
package d08.nabuangsarok;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.UserModel;

import java.time.LocalDateTime;
import java.time.Year;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/* Dashboard perusahaan, laporan, unduhan CSV dan API JSON */
class LaporanTest extends WebTestBase {

    /**
     * The manager and staff accounts are created before the first snapshot, so only the new member
     * moves jumlahMember by 1. One deposit of 7 kg and 3 liters is made, followed by a 2 kg
     * withdrawal dated 15 January this year. The differences come out as kg 7 − 2 = 5 and liter 3.
     */
    @Test
    @SuppressWarnings("unchecked")
    void dashboardMenjumlahkanPenyimpananDanTransaksiTahunIni() throws Exception {
        String manager = buatUser("MANAGER", 0).getUsername();
        String staf = buatUser("STAF", 0).getUsername();
        Map<String, Object> sebelum = dashboard(manager);
        String member = buatUser("MEMBER", 0).getUsername();
        KategoriModel kg = buatKategori("kg", 10L, 0f);
        KategoriModel liter = buatKategori("liter", 10L, 0f);
        setor(staf, member, kg, "7", liter, "3");
        tarik(staf, Year.now() + "-01-15T08:00", kg, "2");

        Map<String, Object> sesudah = dashboard(manager);
        assertEquals(5f, (Float) sesudah.get("totalkg") - (Float) sebelum.get("totalkg"), 0.001);
        assertEquals(3f, (Float) sesudah.get("totalliter") - (Float) sebelum.get("totalliter"), 0.001);
        assertEquals(1, (Integer) sesudah.get("jumlahMember") - (Integer) sebelum.get("jumlahMember"));
        // Both maps are keyed by month number, then by category id. The deposit lands in the
        // current month and the withdrawal in month 1.
        Map<Integer, Map<Long, Float>> setoran = (Map<Integer, Map<Long, Float>>) sesudah.get("mapSetoran");
        Map<Integer, Map<Long, Float>> pemanfaatan = (Map<Integer, Map<Long, Float>>) sesudah.get("mapPemanfaatan");
        int bulanIni = LocalDateTime.now().getMonthValue();
        assertEquals(7f, setoran.get(bulanIni).get(kg.getIdKategori()));
        assertEquals(3f, setoran.get(bulanIni).get(liter.getIdKategori()));
        assertEquals(2f, pemanfaatan.get(1).get(kg.getIdKategori()));
    }

    /**
     * Withdrawals in March 2013, July 2013 and March 2014 test the CSV filters. Monthly March 2013
     * gives the header plus only the March row, yearly 2013 gives March and July, and yearly 2014
     * gives only its own row. Month 1 is sent with the yearly requests, yet the yearly results do
     * not depend on it.
     */
    @Test
    void laporanPemanfaatanDanCsvBulananTahunan() throws Exception {
        String staf = buatUser("STAF", 0).getUsername();
        KategoriModel kg = buatKategori("kg", 10L, 100f);
        Long maret = tarik(staf, "2013-03-10T09:00", kg, "1");
        Long juli = tarik(staf, "2013-07-10T09:00", kg, "2");
        Long tahunLain = tarik(staf, "2014-03-10T09:00", kg, "3");
        // The page must list 2013 among its years and post its CSV form to csv-pemanfaatan. It
        // shows dates as dd-MM-yyyy HH:mm, while the CSV rows below use the ISO form.
        mvc.perform(get("/laporan/pemanfaatan").with(as(staf)))
            .andExpect(model().attribute("listTahun", hasItem(2013)))
            .andExpect(content().string(containsString("action=\"/laporan/csv-pemanfaatan\"")))
            .andExpect(content().string(containsString("<td>10-07-2013 09:00</td>")));
        String kepala = "id_pemanfaatan,tanggal_pemanfaatan,username_staf,kategori_sampah,kuantitas,satuan";
        // Quantity 1 is written as 1.0 in the CSV row.
        assertEquals(Arrays.asList(kepala, maret + ",2013-03-10T09:00," + staf + "," + kg.getNamaKategori() + ",1.0,kg"),
            csv("/laporan/csv-pemanfaatan", "bulanan", 3, 2013, staf));
        assertEquals(Arrays.asList(maret, juli), idBaris(csv("/laporan/csv-pemanfaatan", "tahunan", 1, 2013, staf)));
        assertEquals(Arrays.asList(tahunLain), idBaris(csv("/laporan/csv-pemanfaatan", "tahunan", 1, 2014, staf)));
    }

    /**
     * The same filter checks for deposits, with dates moved to 2011 and 2012 through setorPada.
     * The monthly March 2011 row carries the member's username and name, the quantity 1.5 and the
     * responsible staff at the end.
     */
    @Test
    void laporanSetoranDanCsvBulananTahunan() throws Exception {
        String staf = buatUser("STAF", 0).getUsername();
        UserModel member = buatUser("MEMBER", 0);
        KategoriModel kg = buatKategori("kg", 10L, 0f);
        Long maret = setorPada("2011-03-05T10:00", staf, member.getUsername(), kg, "1.5");
        Long juli = setorPada("2011-07-05T10:00", staf, member.getUsername(), kg, "2");
        setorPada("2012-03-05T10:00", staf, member.getUsername(), kg, "3");
        mvc.perform(get("/laporan/setoran").with(as(staf))).andExpect(model().attribute("listTahun", hasItem(2011)))
            .andExpect(content().string(containsString("action=\"/laporan/csv-setoran\"")))
            .andExpect(content().string(containsString("<td>05-03-2011 10:00</td>")));
        assertEquals(Arrays.asList("id_setoran,tanggal_setor,username_penyetor,nama_member_penyetor,kategori_sampah,"
                + "kuantitas,satuan,username_staf_penanggungjawab", maret + ",2011-03-05T10:00," + member.getUsername()
                + "," + member.getNama() + "," + kg.getNamaKategori() + ",1.5,kg," + staf),
            csv("/laporan/csv-setoran", "bulanan", 3, 2011, staf));
        assertEquals(Arrays.asList(maret, juli), idBaris(csv("/laporan/csv-setoran", "tahunan", 1, 2011, staf)));
    }

    /**
     * Two deposits for one member, 4 kg plus 1.5 liters and then 2 kg, in categories worth 1 point
     * per unit. This gives totals of 6 kg and 1.5 liters and a balance of 4 + 1.5 + 2 = 7.5.
     */
    @Test
    @SuppressWarnings("unchecked")
    void laporanMemberMenjumlahkanSetoranTiapMember() throws Exception {
        String staf = buatUser("STAF", 0).getUsername();
        String member = buatUser("MEMBER", 0).getUsername();
        setor(staf, member, buatKategori("kg", 1L, 0f), "4", buatKategori("liter", 1L, 0f), "1.5");
        setor(staf, member, buatKategori("kg", 1L, 0f), "2");
        Map<String, Object> model = mvc.perform(get("/laporan/member").with(as(staf)))
            .andExpect(content().string(containsString(member))).andReturn().getModelAndView().getModel();
        List<UserModel> listMember = (List<UserModel>) model.get("listMember");
        // totalSetorKg and totalSetorLiter are lists parallel to listMember, so the member's index
        // is found first and then used for all three lookups.
        int i = 0;
        while (!listMember.get(i).getUsername().equals(member)) {
            i++;
        }
        assertEquals(6f, ((List<Float>) model.get("totalSetorKg")).get(i));
        assertEquals(1.5f, ((List<Float>) model.get("totalSetorLiter")).get(i));
        assertEquals(7.5, listMember.get(i).getPoinSaldo());
        // Staff must appear in listPegawai and never in listMember.
        assertEquals(true, ((List<UserModel>) model.get("listPegawai")).stream().anyMatch(u -> u.getUsername().equals(staf)));
        assertEquals(false, listMember.stream().anyMatch(u -> u.getUsername().equals(staf)));
    }

    /**
     * Each record is matched by id with a JSONPath filter, and its nested user must show the
     * expected username. A user's deposit list must never appear in the output, and members get
     * 403 on both endpoints.
     */
    @Test
    void apiDaftarSetoranDanPemanfaatan() throws Exception {
        String staf = buatUser("STAF", 0).getUsername();
        String member = buatUser("MEMBER", 0).getUsername();
        KategoriModel kg = buatKategori("kg", 1L, 10f);
        Long idSetoran = setor(staf, member, kg, "2.5");
        Long idPemanfaatan = tarik(staf, "", kg, "1.5");
        mvc.perform(get("/api/v1/list-setoran").with(as(staf)))
            .andExpect(jsonPath("$[?(@.idSetoran == " + idSetoran + ")].userPenyetor.username").value(member))
            .andExpect(jsonPath("$[?(@.idSetoran == " + idSetoran + ")].sampahPerSetor[0].kuantitas").value(2.5))
            .andExpect(content().string(not(containsString("sampahSetoranPenyetor"))));
        mvc.perform(get("/api/v1/list-pemanfaatan").with(as(staf)))
            .andExpect(jsonPath("$[?(@.idPemanfaatan == " + idPemanfaatan + ")].userPemanfaatan.username").value(staf))
            .andExpect(jsonPath("$[?(@.idPemanfaatan == " + idPemanfaatan + ")].sampahPerPemanfaatanModels[0].kuantitas")
                .value(1.5));
        mvc.perform(get("/api/v1/list-setoran").with(as(member))).andExpect(status().isForbidden());
        mvc.perform(get("/api/v1/list-pemanfaatan").with(as(member))).andExpect(status().isForbidden());
    }

    /**
     * Returns the model map the dashboard view receives, after requiring status 200.
     */
    private Map<String, Object> dashboard(String username) throws Exception {
        return mvc.perform(get("/dashboard").with(as(username))).andExpect(status().isOk())
            .andReturn().getModelAndView().getModel();
    }

    /* pemanfaatan lewat form staf dengan tanggal yang diberikan */
    private Long tarik(String staf, String tanggal, KategoriModel kategori, String jumlah) throws Exception {
        // Posts one withdrawal line through the fields kategori-1 and kuantitas-1, then returns
        // the new id the controller puts in the flash map as idPemanfaatanSukses. The result is
        // null if that key is absent.
        return (Long) mvc.perform(form("/pemanfaatan/add", "tanggalTarik", tanggal, "kategori-1",
                kategori.getIdKategori().toString(), "kuantitas-1", jumlah).with(as(staf)))
            .andReturn().getFlashMap().get("idPemanfaatanSukses");
    }

    /* setoran selalu bertanggal saat dicatat, jadi tanggalnya dipindah untuk menguji laporan lampau */
    private Long setorPada(String tanggal, String staf, String member, KategoriModel kategori, String jumlah)
            throws Exception {
        // The deposit is saved through the form first, then tanggal_setor is overwritten directly
        // in the table, so only the stored date differs from a normal deposit.
        Long id = setor(staf, member, kategori, jumlah);
        jdbc.update("UPDATE setoran SET tanggal_setor = ? WHERE id_setoran = ?", LocalDateTime.parse(tanggal), id);
        return id;
    }

    /**
     * Requests a report with report-type, bulan and tahun and requires a text/csv response. The
     * trimmed body is split on CRLF, so the first element is the header and a trailing line break
     * adds no empty row.
     */
    private List<String> csv(String url, String jenis, int bulan, int tahun, String username) throws Exception {
        return Arrays.asList(mvc.perform(get(url).param("report-type", jenis).param("bulan", "" + bulan)
                .param("tahun", "" + tahun).with(as(username)))
            .andExpect(content().contentTypeCompatibleWith("text/csv")).andReturn().getResponse()
            .getContentAsString().trim().split("\r\n"));
    }

    /**
     * Skips the header and parses the first comma-separated field of each row as an id. For
     * example, rows header and 5,2013-03-10T09:00,... give [5].
     */
    private List<Long> idBaris(List<String> baris) {
        return baris.subList(1, baris.size()).stream().map(b -> Long.valueOf(b.split(",")[0]))
            .collect(Collectors.toList());
    }
}
