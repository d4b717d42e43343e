/*
 * Integration tests for exchanging points for items: making a request, the staff list and
 * processing of requests, the member's point history and the member dashboard. Requests are posted
 * through the member form and read back from RequestRedeemDb in id order, so the first and second
 * requests can be told apart. Point balances and item stock are checked after each step, including
 * that rejecting a request returns its points and one unit of stock.
 */
package d08.nabuangsarok;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.RequestRedeemModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.RequestRedeemDb;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

/* Penukaran poin, riwayat poin dan dashboard member */
class RedeemTest extends WebTestBase {
    @Autowired private RequestRedeemDb requestRedeemDb;

    /**
     * A member with 1500 points redeems an item priced 1000 with stock 5, leaving a balance of 500
     * and stock 4. A second request fails on points (500 < 1000), and a request for the
     * out-of-stock item fails on stock. Neither failure changes balance, stock or the request
     * count of 1.
     */
    @Test
    void permintaanRedeemMengambilPoinDanSatuStok() throws Exception {
        String member = buatUser("MEMBER", 1500).getUsername();
        ItemRedeemModel item = buatItem(1000L, 5L);
        ItemRedeemModel habis = buatItem(10L, 0L);
        // The request page must show the balance and hide any item whose stock is 0.
        mvc.perform(get("/requestRedeem/add").with(as(member))).andExpect(model().attribute("poinUser", 1500.0))
            .andExpect(content().string(containsString(item.getNamaItem())))
            .andExpect(content().string(not(containsString(habis.getNamaItem()))));

        minta(member, item).andExpect(flash().attribute("sukses",
            "Permintaan penukaran poin sebanyak 1000 dengan " + item.getNamaItem() + " berhasil kami terima"));
        assertEquals(500, muat(member).getPoinSaldo());
        assertEquals(4L, itemRedeemDb.findByIdItem(item.getIdItem()).getStok());

        minta(member, item).andExpect(flash().attribute("tidakcukup", "Jumlah poin Anda tidak cukup"));
        minta(member, habis).andExpect(flash().attribute("tidakcukup", "Maaf, stok item sudah habis"));
        assertEquals(0L, itemRedeemDb.findByIdItem(habis.getIdItem()).getStok());
        assertEquals(500, muat(member).getPoinSaldo());
        assertEquals(4L, itemRedeemDb.findByIdItem(item.getIdItem()).getStok());
        assertEquals(1, requestRedeemDb.findAllByUserRequest(member).size());
    }

    @Test
    void daftarPermintaanUntukStaf() throws Exception {
        UserModel member = buatUser("MEMBER", 100);
        ItemRedeemModel item = buatItem(100L, 1L);
        minta(member.getUsername(), item);
        // The expected text includes the template's exact newline and eight-space indent between
        // cells, so reformatting that template breaks this check.
        mvc.perform(get("/requestRedeem/viewall").with(as(buatUser("STAF", 0).getUsername())))
            .andExpect(content().string(containsString(member.getNama() + " (" + member.getUsername() + ")</td>\n        <td>"
                + item.getNamaItem() + "</td>\n        <td>" + member.getAlamat())))
            .andExpect(content().string(containsString("Diproses")));
        mvc.perform(get("/requestRedeem/viewall").with(as(member.getUsername()))).andExpect(status().isForbidden());
    }

    /**
     * 2000 − 500 − 500 leaves 1000 after two requests and stock 3 − 2 = 1. Rejecting the second
     * request refunds 500 and one unit, giving 1500 and stock 2.
     */
    @Test
    void setujuiSelesaiDanTolak() throws Exception {
        String member = buatUser("MEMBER", 2000).getUsername();
        String staf = buatUser("STAF", 0).getUsername();
        ItemRedeemModel item = buatItem(500L, 3L);
        minta(member, item);
        minta(member, item);
        List<RequestRedeemModel> permintaan = permintaan(member);
        Long pertama = permintaan.get(0).getIdRequest();
        Long kedua = permintaan.get(1).getIdRequest();

        /* tautan GET (mis. dari halaman lain) dan member tidak mengubah status */
        mvc.perform(get("/requestRedeem/accept/" + pertama).with(as(staf))).andExpect(status().isMethodNotAllowed());
        mvc.perform(form("/requestRedeem/selesai/" + pertama).with(as(member))).andExpect(status().isForbidden());
        // statusPermintaan gives isApproved then isDone: false false is untouched, accept gives
        // true false, finish gives true true, and reject gives false true.
        assertEquals("false false", statusPermintaan(pertama));
        mvc.perform(form("/requestRedeem/accept/" + pertama).with(as(staf)));
        assertEquals("true false", statusPermintaan(pertama));
        mvc.perform(form("/requestRedeem/selesai/" + pertama).with(as(staf)));
        assertEquals("true true", statusPermintaan(pertama));
        mvc.perform(form("/requestRedeem/reject/" + kedua).with(as(staf)));
        assertEquals("false true", statusPermintaan(kedua));
        assertEquals(1500, muat(member).getPoinSaldo());
        assertEquals(2L, itemRedeemDb.findByIdItem(item.getIdItem()).getStok());
    }

    /**
     * A deposit of 10 kg at 100 points gives 1000, and requests of 300 and 200 leave 500. Only the
     * finished request appears in the history; the pending one does not, even though its points
     * are already deducted.
     */
    @Test
    void riwayatPoinBerisiSetoranDanRedeemYangSelesai() throws Exception {
        String member = buatUser("MEMBER", 0).getUsername();
        String staf = buatUser("STAF", 0).getUsername();
        setor(staf, member, buatKategori("kg", 100L, 0f), "10");
        ItemRedeemModel selesai = buatItem(300L, 1L);
        ItemRedeemModel menunggu = buatItem(200L, 1L);
        minta(member, selesai);
        minta(member, menunggu);
        // Index 0 in id order is the earlier, 300-point request.
        mvc.perform(form("/requestRedeem/selesai/" + permintaan(member).get(0).getIdRequest())
            .with(as(staf)));
        mvc.perform(get("/history-poin").with(as(member))).andExpect(model().attribute("currPoin", 500.0))
            .andExpect(content().string(containsString("<td>Poin Setoran</td>\n        <td>1000.0</td>")))
            .andExpect(content().string(containsString("<td>Redeem Poin " + selesai.getNamaItem() + "</td>")))
            .andExpect(content().string(not(containsString(menunggu.getNamaItem()))));
    }

    /**
     * Deposits of 10 kg at 100 and 2.5 liters at 10 give 1025 points. Three requests of 300, 200
     * and 100 are left pending, accepted and finished in that order. pointDiproses is 300 + 200 =
     * 500, so the finished 100 is not counted.
     */
    @Test
    void dashboardMemberMenghitungPoinDalamProses() throws Exception {
        String member = buatUser("MEMBER", 0).getUsername();
        String staf = buatUser("STAF", 0).getUsername();
        setor(staf, member, buatKategori("kg", 100L, 0f), "10", buatKategori("liter", 10L, 0f), "2.5");
        minta(member, buatItem(300L, 1L));
        minta(member, buatItem(200L, 1L));
        minta(member, buatItem(100L, 1L));
        List<RequestRedeemModel> permintaan = permintaan(member);
        mvc.perform(form("/requestRedeem/accept/" + permintaan.get(1).getIdRequest()).with(as(staf)));
        mvc.perform(form("/requestRedeem/selesai/" + permintaan.get(2).getIdRequest()).with(as(staf)));
        mvc.perform(get("/dashboard-member").with(as(member)))
            .andExpect(model().attribute("pointDiproses", 500L))
            .andExpect(model().attribute("setorkg", 10f)).andExpect(model().attribute("setorliter", 2.5f))
            .andExpect(content().string(containsString("Disetujui")));
    }

    private ResultActions minta(String member, ItemRedeemModel item) throws Exception {
        // Posts a redeem request for the item as the given member and returns the result, so
        // callers can check its flash attributes.
        return mvc.perform(form("/requestRedeem/add", "item", item.getIdItem().toString()).with(as(member)));
    }

    /* permintaan member menurut urutan pengajuan */
    private List<RequestRedeemModel> permintaan(String member) {
        List<RequestRedeemModel> hasil = requestRedeemDb.findAllByUserRequest(member);
        // Sorts in place by id, so the list from the repository must be mutable.
        hasil.sort(Comparator.comparing(RequestRedeemModel::getIdRequest));
        return hasil;
    }

    private String statusPermintaan(Long idRequest) {
        // Formats the result as isApproved followed by isDone; get() throws if no request has this
        // id.
        RequestRedeemModel req = requestRedeemDb.findByIdRequest(idRequest).get();
        return req.getIsApproved() + " " + req.getIsDone();
    }
}
