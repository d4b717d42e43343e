/*
 * Handles the homepage, login, registration, the two dashboards and the setoran and pemanfaatan
 * detail pages. Each handler reads from the injected services and repositories, builds lists, maps
 * and totals in memory, puts them on the Spring Model and returns a view name. Registration checks
 * its input in a fixed order and answers with redirects that carry a flash message. The dashboards
 * sum stored and deposited quantities per kategori and per unit. The member dashboard also merges
 * the user's redeem requests and setoran into one transaction list with a status for each entry.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.RequestRedeemModel;
import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.ItemRedeemDb;
import d08.nabuangsarok.repository.KategoriDb;
import d08.nabuangsarok.repository.SetoranDb;
import d08.nabuangsarok.repository.UserDb;
import d08.nabuangsarok.service.ItemRedeemService;
import d08.nabuangsarok.service.KategoriService;
import d08.nabuangsarok.service.PemanfaatanService;
import d08.nabuangsarok.service.RequestRedeemService;
import d08.nabuangsarok.service.RoleService;
import d08.nabuangsarok.service.SetoranService;
import d08.nabuangsarok.service.UserService;

import java.time.LocalDateTime;
import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class PageController {
    /**
     * Regex for the password rule. matches() must cover the whole string, so the leading and
     * trailing .* let it pass when at least one ASCII digit appears anywhere: "abcdefgh" fails and
     * "abcdefg1" passes.
     */
    String angka = ".*[0-9].*";

    @Autowired private PemanfaatanService pemanfaatanService;
    @Autowired private SetoranService setoranService;
    @Autowired private KategoriService kategoriService;
    @Autowired private ItemRedeemService itemService;
    @Autowired private UserService userService;
    @Autowired private RoleService roleService;
    @Autowired private RequestRedeemService requestRedeemService;
    @Autowired private KategoriDb kategoriDb;
    @Autowired private ItemRedeemDb itemRedeemDb;
    @Autowired private UserDb userDb;
    @Autowired private SetoranDb setoranDb;

    /**
     * Checks the full kategori and item tables for emptiness first and calls each service's
     * getThree only when rows exist. Otherwise the view still gets an empty list under
     * listKategori or listItem.
     */
    @RequestMapping("/")
    public String home(Model model, final HttpServletRequest httpReq) {
        List<KategoriModel> listAllKategori = kategoriDb.findAll();
        List<ItemRedeemModel> listAllItem = itemRedeemDb.findAll();
        List<KategoriModel> listKategori = new ArrayList<KategoriModel>();
        List<ItemRedeemModel> listItem = new ArrayList<ItemRedeemModel>();
        if (listAllKategori.size() != 0) {
            listKategori = kategoriService.getThree();
        }
        if (listAllItem.size() != 0) {
            listItem = itemService.getThree();
        }
        model.addAttribute("listKategori", listKategori);
        model.addAttribute("listItem", listItem);
        return "homepage";
    }

    @RequestMapping("/login")
    public String login() {
        return "login";
    }

    /**
     * Binds an empty UserModel so the registration form has an object to fill.
     */
    @GetMapping("/register")
    private String userRegistrationFormPage(Model model) {
        UserModel user = new UserModel();

        model.addAttribute("user", user);
        return "form-registration-user";
    }

    /**
     * Checks run in this order and stop at the first failure: username already taken, username
     * shorter than 6 characters, password shorter than 8, password with no digit. Each failure
     * sends a pesanError flash message back to /register, and the user is saved only after all of
     * them pass.
     */
    @PostMapping("/register")
    private String userRegistrationSubmit(
        @ModelAttribute UserModel user, Model model, RedirectAttributes red
    ) {
        String passwordBaru = user.getPassword();
        List<UserModel> listUser = userService.listUser();
        // Scans every existing user, and because of equalsIgnoreCase "Admin01" and "admin01" count
        // as the same username.
        for (UserModel u : listUser) {
            if (u.getUsername().toLowerCase().equalsIgnoreCase(user.getUsername())) {
                red.addFlashAttribute(
                    "pesanError", "Maaf, username yang dimasukkan telah dipakai!");
                return "redirect:/register";
            }
        }

        if (user.getUsername().length() < 6) {
            red.addFlashAttribute(
                "pesanError", "Username harus mengandung minimal 6 karakter"
            );
            return "redirect:/register";
        }

        if (passwordBaru.length() < 8) {
            red.addFlashAttribute(
                "pesanError", "Password harus mengandung minimal 8 karakter"
            );
            return "redirect:/register";
        }

        if (passwordBaru.matches(angka) == false) {
            red.addFlashAttribute(
                "pesanError", "Password harus mengandung minimal 1 angka"
            );
            return "redirect:/register";
        }

        // If saving throws, the form view is rendered directly instead of redirecting, so the
        // message goes on the Model rather than into a flash attribute.
        try {
            userService.addUser(user);
            red.addFlashAttribute(
                "pesanSukses", "User \"" + user.getUsername() + "\" berhasil ditambahkan"
            );
        } catch (Exception e) {
            model.addAttribute(
                "pesanError", "Username sudah digunakan, silakan coba registrasi kembali"
            );
            return "form-registration-user";
        }

        // On success the pesanSukses flash attribute survives the redirect to the login page.
        return "redirect:/login";
    }

    /**
     * Builds the company dashboard from the whole kategori table and the whole user table.
     * lastUpdate is the moment this request was served, not a stored timestamp.
     */
    @GetMapping("/dashboard")
    private String dashboardManager(Model model) {
        LocalDateTime lastUpdate = LocalDateTime.now();
        List<KategoriModel> listKategori = kategoriDb.findAll();
        List<String> namaKategori = new ArrayList<String>();
        List<Float> qtyKategori = new ArrayList<Float>();
        float totalkg = 0;
        float totalliter = 0;

        // namaKategori and qtyKategori are filled in the same loop, so index i in both refers to
        // the same kategori. Only the units kg and liter, in any case, feed the two totals, and a
        // kategori in another unit still shows in the lists but in neither total. Example: 4 kg, 6
        // KG and 2 liter give totalkg 10 and totalliter 2.
        for (int i = 0; i < listKategori.size(); i++) {
            namaKategori.add(listKategori.get(i).getNamaKategori());
            qtyKategori.add(listKategori.get(i).getKuantitasStorage());
            if (listKategori.get(i).getSatuan().equalsIgnoreCase("kg"))
                totalkg += listKategori.get(i).getKuantitasStorage();
            else if (listKategori.get(i).getSatuan().equalsIgnoreCase("liter"))
                totalliter += listKategori.get(i).getKuantitasStorage();
        }

        // Counts users whose role name is member in any letter case and skips users with other
        // roles.
        Integer jumlahMember = 0;
        List<UserModel> listUser = userDb.findAll();
        for (int i = 0; i < listUser.size(); i++) {
            if (listUser.get(i).getRole().getNamaRole().equalsIgnoreCase("member"))
                jumlahMember++;
        }
        System.out.println(namaKategori);

        model.addAttribute("listKategoriPS", kategoriService.getKategoriMapping());
        // Both yearly maps are requested for the current calendar year, so the dashboard shows
        // only this year's pemanfaatan and setoran.
        int yearNow = Year.now().getValue();
        Map<Integer, Map<Long, Float>> mapPemanfaatan =
            pemanfaatanService.getFilteredPemanfaatanByYear(yearNow);
        Map<Integer, Map<Long, Float>> mapSetoran =
            setoranService.getFilteredSetoranByYear(yearNow);
        model.addAttribute("mapPemanfaatan", mapPemanfaatan);
        model.addAttribute("mapSetoran", mapSetoran);
        model.addAttribute("yearNow", yearNow);
        model.addAttribute("totalkg", totalkg);
        model.addAttribute("totalliter", totalliter);
        model.addAttribute("lastUpdate", lastUpdate);
        model.addAttribute("listKategori", listKategori);
        model.addAttribute("namaKategori", namaKategori);
        model.addAttribute("qtyKategori", qtyKategori);
        model.addAttribute("listUser", listUser);
        model.addAttribute("jumlahMember", jumlahMember);
        return "dashboard-perusahaan";
    }

    /**
     * Builds the member dashboard for the user whose username matches the authenticated name.
     */
    @GetMapping("/dashboard-member")
    public String listSetoranSampah(Authentication auth, Model model)  {
        UserModel user = userService.getUserModelByUsername(auth.getName());
        List<SetoranModel> listSetoran = setoranService.getSetoranModelByUserPenyetor(user);

        List<String> namaStaffs = new ArrayList<String>();
        Map<KategoriModel, Float> mapSetoranByKategori = new HashMap<KategoriModel, Float>();
        // For each setoran, adds every item's quantity to its kategori's running total and records
        // one staff name. The grouping depends on KategoriModel's equals and hashCode as HashMap
        // keys. Example: two setoran holding 2 and 3 of the same kategori leave 5 under that key.
        for (SetoranModel setoran : listSetoran) {
            for (SampahPerSetorModel sampah : setoran.getSampahPerSetor()) {
                KategoriModel kategori = sampah.getKategoriModel();
                if (mapSetoranByKategori.containsKey(kategori)) {
                    float qty = mapSetoranByKategori.get(kategori) + sampah.getKuantitas();
                    mapSetoranByKategori.put(kategori, qty);
                } else {
                    float qty = sampah.getKuantitas();
                    mapSetoranByKategori.put(kategori, qty);
                }
            }

            // If looking up the staff user throws, for instance because no user matches, the raw
            // usernameStaff is shown instead, so one unmatched name does not fail the page.
            // namaStaffs gets one entry per setoran in the order the service returned them.
            String namaStaff = "";
            try {
                namaStaff = userDb.getUserModelByUsername(setoran.getUsernameStaff()).getNama();
            } catch (Exception e) {
                namaStaff = setoran.getUsernameStaff();
            }
            namaStaffs.add(namaStaff);
        }

        // Splits the map into three lists filled in one pass, so the same index in kategoriKeys,
        // qtyVal and listSatuan describes the same kategori. HashMap iteration order is not fixed.
        List<String> kategoriKeys = new ArrayList<String>();
        List<Float> qtyVal = new ArrayList<Float>();
        List<String> listSatuan = new ArrayList<String>();
        for (KategoriModel kategori : mapSetoranByKategori.keySet()) {
            kategoriKeys.add(kategori.getNamaKategori());
            qtyVal.add(mapSetoranByKategori.get(kategori));
            listSatuan.add(kategori.getSatuan());
        }

        // Totals per unit come from a second query through SetoranDb, and as on the company
        // dashboard only kg and liter count.
        float setorkg = 0;
        float setorliter = 0;
        List<SetoranModel> listSetoranSatuan = setoranDb.findAllByUserPenyetor(user);
        for (SetoranModel setoran : listSetoranSatuan) {
            for (SampahPerSetorModel sampah : setoran.getSampahPerSetor()) {
                if (sampah.getKategoriModel().getSatuan().equalsIgnoreCase("kg"))
                    setorkg += sampah.getKuantitas();
                else if (sampah.getKategoriModel().getSatuan().equalsIgnoreCase("liter"))
                    setorliter += sampah.getKuantitas();
            }
        }
        // Sum of the item prices in requests not yet done, whether approved or not. Done requests
        // never add to it.
        Long pointDiproses = 0L;

        // Local holder for one row of the transaction table. poin is signed and is negative for
        // poin spent.
        class Transaction {
            public long id;
            public LocalDateTime date;
            public String desc;
            public double poin;
            public String statusTransaksi;
    
            public Transaction(long id, LocalDateTime date, String desc, double poin, String statusTransaksi) {
                this.id = id;
                this.date = date;
                this.desc = desc;
                this.poin = poin;
                this.statusTransaksi = statusTransaksi;
            }
        }
    
        List<Transaction> listTransaksi = new ArrayList<Transaction>();
        List<RequestRedeemModel> listRedeem = requestRedeemService.getRequestRedeemModelByUserRequest(user.getUsername());
        // Maps each redeem request to a status. Done and approved becomes Selesai with the negated
        // item price, and done but not approved becomes Ditolak with 0 poin. Not done and approved
        // becomes Disetujui, and not done and not approved becomes Diproses; both carry the
        // negated price and add to pointDiproses. Example: two pending requests for items of 50
        // and 30 poin give rows of -50 and -30 and pointDiproses 80.
        for (RequestRedeemModel item : listRedeem) {
            if (item.getIsDone() == true) {
                if (item.getIsApproved() == true) {
                    Transaction requestTransaction = new Transaction(item.getIdRequest(), item.getTanggalRequest(), "Redeem Poin " + item.getItemRedeem().getNamaItem(), -1 * item.getItemRedeem().getPoinHarga(), "Selesai");
                    listTransaksi.add(requestTransaction);
                } else {
                    Transaction requestTransaction = new Transaction(item.getIdRequest(), item.getTanggalRequest(), "Redeem Poin " + item.getItemRedeem().getNamaItem(), 0, "Ditolak");
                    listTransaksi.add(requestTransaction);
                }
            } else {
                if (item.getIsApproved() == true) {
                    Transaction requestTransaction = new Transaction(item.getIdRequest(), item.getTanggalRequest(), "Redeem Poin " + item.getItemRedeem().getNamaItem(), -1 * item.getItemRedeem().getPoinHarga(), "Disetujui");
                    listTransaksi.add(requestTransaction);
                    pointDiproses += item.getItemRedeem().getPoinHarga();
                } else {
                    Transaction requestTransaction = new Transaction(item.getIdRequest(), item.getTanggalRequest(), "Redeem Poin " + item.getItemRedeem().getNamaItem(), -1 * item.getItemRedeem().getPoinHarga(), "Diproses");
                    listTransaksi.add(requestTransaction);
                    pointDiproses += item.getItemRedeem().getPoinHarga();
                }
            }
            
        }
        // Each setoran adds a positive row with its totalPoin and status Selesai. listTransaksi
        // keeps redeem rows first, then setoran rows, in insertion order.
        List<SetoranModel> listSetoranPoin = setoranService.getSetoranModelByUserPenyetor(user);
        for (SetoranModel setoran : listSetoranPoin) {
            Transaction setoranTransaction = new Transaction(setoran.getIdSetoran(), setoran.getTanggalSetor(), "Poin Setoran", setoran.getTotalPoin(), "Selesai");
            listTransaksi.add(setoranTransaction);
        }

        // Sorts listSetoran by SetoranModel's natural ordering before it reaches the view.
        Collections.sort(listSetoran);

        model.addAttribute("listTransaksi", listTransaksi);
        model.addAttribute("setorkg", setorkg);
        model.addAttribute("setorliter", setorliter);
        model.addAttribute("user", user);
        model.addAttribute("kategoriKeys", kategoriKeys);
        model.addAttribute("qtyVal", qtyVal);
        model.addAttribute("listSatuan", listSatuan);
        model.addAttribute("pointDiproses", pointDiproses);
        model.addAttribute("listSetoran", listSetoran);
        model.addAttribute("namaStaffs", namaStaffs);
        return "dashboard-pengguna";
    }

    /**
     * Resolves the staff display name with the same fallback to usernameStaff as the member
     * dashboard, while the member name is read straight from the setoran's user.
     */
    @GetMapping("/setoran-detail/{idSetoran}")
    public String detailSetoran(@PathVariable Long idSetoran, Model model) {
        SetoranModel setoran = setoranService.getSetoranById(idSetoran);
        String namaStaff = "";
        String namaMember = setoran.getUserPenyetor().getNama();
        try {
            namaStaff = userDb.getUserModelByUsername(setoran.getUsernameStaff()).getNama();
        } catch (Exception e) {
            namaStaff = setoran.getUsernameStaff();
        }

        model.addAttribute("setoran", setoran);
        model.addAttribute("namaStaff", namaStaff);
        model.addAttribute("namaMember", namaMember);

        return "setoran-detail";
    }

    /**
     * The name shown as staff is that of the user stored on the pemanfaatan record.
     */
    @GetMapping("/pemanfaatan-detail/{idPemanfaatan}")
    public String detailPemanfaatan(@PathVariable Long idPemanfaatan, Model model) {
        PemanfaatanModel pemanfaatan = pemanfaatanService.getPemanfaatanById(idPemanfaatan);
        String namaStaff = pemanfaatan.getUserPemanfaatan().getNama();
        model.addAttribute("pemanfaatan", pemanfaatan);
        model.addAttribute("namaStaff", namaStaff);

        return "pemanfaatan-detail";
    }
}
