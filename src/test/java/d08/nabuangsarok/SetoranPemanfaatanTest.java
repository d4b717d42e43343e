/*
 * Drives the waste deposit and withdrawal pages through MockMvc against the running application,
 * then checks the effects in the repositories and with SQL. Deposits go through the inherited
 * setor helper, which posts the staff form and returns the new deposit id from the flash map.
 * Withdrawals post their form inline and read idPemanfaatanSukses from the flash map in the same
 * way. Each test creates its own users and categories with unique names, so most assertions look
 * only at rows that test created.
 */
package d08.nabuangsarok;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.PemanfaatanDb;
import d08.nabuangsarok.repository.SampahPerSetorDb;
import d08.nabuangsarok.repository.SetoranDb;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/* Setoran dan pemanfaatan sampah */
class SetoranPemanfaatanTest extends WebTestBase {
    @Autowired private SetoranDb setoranDb;
    @Autowired private PemanfaatanDb pemanfaatanDb;
    /**
     * Used only to delete one deposit line, to show that the parent deposit survives.
     */
    @Autowired private SampahPerSetorDb sampahPerSetorDb;

    @Test
    void setoranMenambahPoinMemberDanKuantitasKategori() throws Exception {
        String member = buatUser("MEMBER", 10).getUsername();
        String staf = buatUser("STAF", 0).getUsername();
        // kg starts at 1 stored unit and liter at 0; the quantity assertions below add to these
        // start values.
        KategoriModel kg = buatKategori("kg", 200L, 1f);
        KategoriModel liter = buatKategori("liter", 150L, 0f);
        // The add form must offer the new category as an option whose value is its id.
        mvc.perform(get("/setoran/add").with(as(staf)))
            .andExpect(content().string(containsString("<option value=\"" + kg.getIdKategori() + "\">")));

        // One deposit with two kg rows and one liter row: 2.5 + 0.5 kg and 4 liter.
        Long idSetoran = setor(staf, member, kg, "2.5", liter, "4", kg, "0.5");
        // Points are quantity times category points, summed over rows: 10 + 3 × 200 + 4 × 150 =
        // 1210.
        assertEquals(10 + 3 * 200 + 4 * 150, muat(member).getPoinSaldo());
        // kg storage grows from 1 to 4 and liter from 0 to 4, so repeated categories in one
        // deposit are summed.
        assertEquals(4f, kuantitas(kg));
        assertEquals(4f, kuantitas(liter));
        assertEquals(member, setoranDb.findByIdSetoran(idSetoran).get().getUserPenyetor().getUsername());
        // With the success flash attributes present, the add page links to the new deposit's
        // detail page.
        mvc.perform(get("/setoran/add").with(as(staf)).flashAttr("pesanSukses", 1).flashAttr("idSetoranSukses", idSetoran))
            .andExpect(content().string(containsString("href=\"/setoran-detail/" + idSetoran + "\"")));

        /* baris dengan kuantitas kosong dilewati */
        setor(staf, member, kg, "1", liter, "");
        // kg goes from 4 to 5, while liter stays at 4 because its blank row adds nothing.
        assertEquals(5f, kuantitas(kg));
        assertEquals(4f, kuantitas(liter));

        /* menghapus satu baris sampah tidak menghapus setorannya */
        sampahPerSetorDb.deleteById(jdbc.queryForObject("SELECT MIN(id_sampah_per_setor) FROM sampah_per_setor "
            + "WHERE setoran_model_id_setoran = ?", Long.class, idSetoran));
        // The deposit row is still found after its line with the lowest id was deleted.
        assertTrue(setoranDb.findByIdSetoran(idSetoran).isPresent());
    }

    @Test
    void setoranUntukUsernameTidakDikenalTidakMenyimpanApaPun() throws Exception {
        KategoriModel kg = buatKategori("kg", 200L, 1f);
        // Counted before the request so that the check below still works on a shared database.
        long jumlahSetoran = setoranDb.count();
        // The rejected request redirects back to the form with an error flash instead of saving.
        mvc.perform(form("/setoran/add", "user", "tidakadaorangnya", "kategori-1", kg.getIdKategori().toString(),
                "kuantitas-1", "3").with(as(buatUser("STAF", 0).getUsername())))
            .andExpect(redirectedUrl("/setoran/add")).andExpect(flash().attribute("pesanError", "Username tidak ditemukan"));
        assertEquals(jumlahSetoran, setoranDb.count());
        // kg storage keeps its starting 1, so no category was updated either.
        assertEquals(1f, kuantitas(kg));
    }

    @Test
    void cariMemberHanyaMemberDanPalingBanyakSepuluh() throws Exception {
        String kunci = unik("cari");
        // Eleven members share the key prefix, one more than the expected result limit.
        for (int i = 0; i < 11; i++) {
            UserModel member = buatUser("MEMBER", 0);
            member.setUsername(kunci + "m" + i);
            userDb.save(member);
        }
        UserModel staf = buatUser("STAF", 0);
        // A staff user also matches the key, to prove that non-members are filtered out.
        staf.setUsername(kunci + "staf");
        userDb.save(staf);
        // Without a login, the member search redirects to the login page.
        mvc.perform(get("/list-member").param("q", kunci)).andExpect(redirectedUrlPattern("**/login"));
        // The key is sent in upper case, so the search must match usernames regardless of case.
        String json = mvc.perform(get("/list-member").param("q", kunci.toUpperCase()).with(as(staf.getUsername())))
            .andReturn().getResponse().getContentAsString();
        // Parses the JSON string array by stripping brackets and quotes and splitting on commas;
        // this works because generated usernames contain none of these characters.
        List<String> hasil = Arrays.asList(json.replaceAll("[\\[\\]\"]", "").split(","));
        // Eleven members match, but only ten come back.
        assertEquals(10, hasil.size());
        assertTrue(hasil.stream().allMatch(u -> u.startsWith(kunci + "m")));
    }

    @Test
    void detailSetoranUntukMemberDanStaf() throws Exception {
        UserModel member = buatUser("MEMBER", 0);
        String staf = buatUser("STAF", 0).getUsername();
        KategoriModel kg = buatKategori("kg", 20L, 0f);
        Long idSetoran = setor(staf, member.getUsername(), kg, "2");
        // Both the depositing member and a staff user may open the same detail page, which shows
        // the member's name and the category name.
        for (String username : new String[] {member.getUsername(), staf}) {
            mvc.perform(get("/setoran-detail/" + idSetoran).with(as(username))).andExpect(view().name("setoran-detail"))
                .andExpect(content().string(containsString(member.getNama())))
                .andExpect(content().string(containsString(kg.getNamaKategori())));
        }
    }

    @Test
    void pemanfaatanMengurangiKuantitasSampaiNol() throws Exception {
        String staf = buatUser("STAF", 0).getUsername();
        // kg holds 10 and liter holds 3 before the withdrawal.
        KategoriModel kg = buatKategori("kg", 10L, 10f);
        KategoriModel liter = buatKategori("liter", 10L, 3f);
        // tanggalTarik is sent in the datetime-local format, without seconds.
        Map<String, Object> flash = mvc.perform(form("/pemanfaatan/add", "tanggalTarik", "2025-03-04T05:06",
                "kategori-1", kg.getIdKategori().toString(), "kuantitas-1", "4",
                "kategori-2", liter.getIdKategori().toString(), "kuantitas-2", "7.5").with(as(staf)))
            .andExpect(redirectedUrl("/pemanfaatan/add")).andReturn().getFlashMap();
        // kg drops to 10 − 4 = 6; liter asks for 7.5 but holds only 3, so it stops at 0 instead of
        // going negative.
        assertEquals(6f, kuantitas(kg));
        assertEquals(0f, kuantitas(liter));
        // The new withdrawal id comes back through the flash map.
        PemanfaatanModel pemanfaatan = pemanfaatanDb.getPemanfaatanModelByIdPemanfaatan((Long) flash.get("idPemanfaatanSukses"));
        assertEquals(LocalDateTime.of(2025, 3, 4, 5, 6), pemanfaatan.getTanggalPenarikan());
        List<Float> dicatat = jdbc.queryForList("SELECT kuantitas FROM sampah_per_pemanfaatan WHERE "
            + "pemanfaatan_id_pemanfaatan = ? ORDER BY kuantitas", Float.class, pemanfaatan.getIdPemanfaatan());
        // The withdrawal lines record what was actually taken: 3 liter rather than the 7.5
        // requested, and 4 kg, sorted ascending.
        assertEquals(Arrays.asList(3f, 4f), dicatat);

        // One second of slack, because the check uses a strict isAfter against the time the server
        // stamps.
        LocalDateTime sebelum = LocalDateTime.now().minusSeconds(1);
        // A blank tanggalTarik makes the withdrawal use the current time.
        flash = mvc.perform(form("/pemanfaatan/add", "tanggalTarik", "", "kategori-1", kg.getIdKategori().toString(),
                "kuantitas-1", "1").with(as(staf))).andReturn().getFlashMap();
        assertTrue(pemanfaatanDb.getPemanfaatanModelByIdPemanfaatan((Long) flash.get("idPemanfaatanSukses"))
            .getTanggalPenarikan().isAfter(sebelum));
        // kg goes from 6 to 6 − 1 = 5.
        assertEquals(5f, kuantitas(kg));
    }

    @Test
    void detailPemanfaatanHanyaUntukStaf() throws Exception {
        UserModel staf = buatUser("STAF", 0);
        KategoriModel kg = buatKategori("kg", 10L, 10f);
        // The id stays an Object because it is only used to build the URL.
        Object id = mvc.perform(form("/pemanfaatan/add", "tanggalTarik", "", "kategori-1", kg.getIdKategori().toString(),
                "kuantitas-1", "2").with(as(staf.getUsername()))).andReturn().getFlashMap().get("idPemanfaatanSukses");
        mvc.perform(get("/pemanfaatan-detail/" + id).with(as(staf.getUsername())))
            .andExpect(view().name("pemanfaatan-detail")).andExpect(content().string(containsString(staf.getNama())));
        // A member gets 403 on the same detail page.
        mvc.perform(get("/pemanfaatan-detail/" + id).with(as(buatUser("MEMBER", 0).getUsername())))
            .andExpect(status().isForbidden());
    }
}
