/*
 * Records a pemanfaatan submitted by the logged-in user and subtracts it from each kategori's
 * stored quantity. The GET handler lists all kategori for the form. The POST handler reads the raw
 * form parameters and treats every one except tanggalTarik and _csrf as a quantity input.
 * PemanfaatanService then turns these into a map of kategori id to quantity and creates a new
 * PemanfaatanModel for the user. Each entry becomes a saved SampahPerPemanfaatanModel, after which
 * each kategori's storage is lowered but never below zero, and the outcome returns to the form as
 * flash attributes.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.SampahPerPemanfaatanModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.service.KategoriService;
import d08.nabuangsarok.service.PemanfaatanService;
import d08.nabuangsarok.service.SampahPerPemanfaatanService;
import d08.nabuangsarok.service.UserService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/pemanfaatan")
public class PemanfaatanController {
    @Autowired @Qualifier("userServiceImpl")private UserService userService;
    @Autowired private KategoriService kategoriService;
    @Autowired private PemanfaatanService pemanfaatanService;
    @Autowired private SampahPerPemanfaatanService sampahPerPemanfaatanService;

    /**
     * Supplies the full kategori list to the pengurangan form.
     */
    @GetMapping("/add")
    public String formPengurangan(Model model) {
        List<KategoriModel> listKategori = kategoriService.getKategoriList();
        model.addAttribute("listKategori", listKategori);
        return "form-pengurangan-sampah";
    }

    /**
     * Expects a URL-encoded form that carries a tanggalTarik parameter. Without it the map lookup
     * returns null, and indexing that null throws.
     */
    @PostMapping(value = "/add", consumes = {"application/x-www-form-urlencoded"})
    public String submitPengurangan(
        HttpServletRequest request, Authentication auth, RedirectAttributes red
    ) {
        UserModel user = userService.getUserModelByUsername(auth.getName());
        Map<String, String[]> parameterMap = request.getParameterMap();

        System.out.println("============================================");
        System.out.println(parameterMap.get("tanggalTarik")[0]);
        System.out.println(parameterMap.get("tanggalTarik").getClass());
        System.out.println("============================================");

        // Copies every parameter except the date and the CSRF token, so only the quantity fields
        // reach createPemanfaatanMap.
        Map<String, String[]> newMap = new HashMap<>();
        for (String key : parameterMap.keySet()) {
            if (!key.equals("tanggalTarik") && !key.equals("_csrf")) {
                newMap.put(key, parameterMap.get(key));
            }
        }
        System.out.println(parameterMap.keySet());

        Map<Integer, Float> dictData = pemanfaatanService.createPemanfaatanMap(newMap);
        PemanfaatanModel pemanfaatanModel = pemanfaatanService.createPemanfaatanModel(user);
        // An empty date leaves whatever tanggalPenarikan createPemanfaatanModel set. Otherwise the
        // text must be an ISO date-time, meaning a date, a T and a time, or parse throws
        // DateTimeParseException.
        String strTanggal = parameterMap.get("tanggalTarik")[0];
        if (!strTanggal.equals("")) {
            pemanfaatanModel.setTanggalPenarikan(
                LocalDateTime.parse(strTanggal, DateTimeFormatter.ISO_DATE_TIME)
            );
        }

        List<SampahPerPemanfaatanModel> listSampahPerPemanfaatan = new ArrayList<>();
        // Each map key is used as a kategori id, and each item is saved before any storage is
        // adjusted in the next loop.
        for(Integer key : dictData.keySet()) {
            SampahPerPemanfaatanModel sampah = new SampahPerPemanfaatanModel();
            KategoriModel kategori = kategoriService.getKategoriById((long)key);

            sampah.setKategoriSampahPerPemanfaatan(kategori);
            sampah.setKuantitas(dictData.get(key));
            sampah.setPemanfaatan(pemanfaatanModel);
            sampahPerPemanfaatanService.saveSampah(sampah);
            listSampahPerPemanfaatan.add(sampah);
        }
        pemanfaatanModel.setSampahPerPemanfaatanModels(listSampahPerPemanfaatan);

        // Clamps storage at zero and caps the item's quantity at what was stored. Example: storage
        // 10 and request 3 give storage 7, while storage 5 and request 8 give storage 0 and the
        // item's quantity becomes 5. Each changed kategori is saved through editKategori.
        for (SampahPerPemanfaatanModel sampah : listSampahPerPemanfaatan) {
            KategoriModel kategori = sampah.getKategoriSampahPerPemanfaatan();
            Float kuantitasKategori = kategori.getKuantitasStorage();
            Float kuantitasPemanfaatan = sampah.getKuantitas();
            Float newQty = (kuantitasKategori - kuantitasPemanfaatan < 0) ? 0 : (kuantitasKategori - kuantitasPemanfaatan);
            if (newQty == 0) {
                sampah.setKuantitas(kuantitasKategori);
            }
            kategori.setKuantitasStorage(newQty);
            kategoriService.editKategori(kategori);
        }

        // pesanSukses and the new pemanfaatan id survive the redirect back to the form.
        red.addFlashAttribute("pesanSukses", 1);
        red.addFlashAttribute("idPemanfaatanSukses", pemanfaatanModel.getIdPemanfaatan());
        return "redirect:/pemanfaatan/add";
    }
}
