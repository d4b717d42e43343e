/*
 * Records a waste deposit entered by the logged-in user on behalf of a member named in the form.
 * The GET handler shows the category form. On submit, the remaining form fields become category
 * quantities through SetoranService, and one SampahPerSetorModel is saved per category. Each
 * category's storage grows by its quantity, the member is credited with the summed points, and the
 * deposit itself is stored last. Success or error is passed as flash attributes on a redirect back
 * to the form.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.service.KategoriService;
import d08.nabuangsarok.service.SampahPerSetorService;
import d08.nabuangsarok.service.SetoranService;
import d08.nabuangsarok.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/setoran")
public class SetoranController {

    @Autowired
    UserService userService;

    @Autowired
    SetoranService setoranService;

    @Autowired
    SampahPerSetorService sampahSetorService;

    @Autowired
    KategoriService kategoriService;

    @GetMapping("/add")
    public String formAddSetoran(Model model) {
        // Mendapatkan list kategori sampah
        List<KategoriModel> listKategori = kategoriService.getKategoriList();
        model.addAttribute("listKategori", listKategori);
        return "form-add-setoran";
    }

    // Mengakses fungsi submit penyetoran
    @PostMapping(
        value = "/add",
        consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE
    )
    public String submitPenyetoran(HttpServletRequest request , RedirectAttributes red) {
        // Mengambil principal dari konteks keamanan
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        String username = "";
        if (principal instanceof UserDetails) {
            // Jika principal adalah UserDetails maka diambil usernamenya
            username = ((UserDetails)principal).getUsername();
        } else {
            // Jika principal hanya String maka, maka nilainya adalah username
            username = principal.toString();
        }
        // Every parameter except the member name and the CSRF token is passed on, so
        // createSetoranMap sees only the category fields. Any other field added to the form would
        // reach it too.
        Map<String, String[]> parameterMap = request.getParameterMap();
        Map<String, String[]> newMap = new HashMap<>();
        for(String key: parameterMap.keySet()){
            if (!key.equals("user") && !key.equals("_csrf")) {
                newMap.put(key, parameterMap.get(key));
            }
        }
        // The keys are used below as category ids for getKategoriById, and the values as the
        // quantity deposited for that category.
        Map<Integer, Float> dictData = setoranService.createSetoranMap(newMap);
        UserModel userPenyetor = userService.getUserByUsername(request.getParameter("user"));
        // Jika user tidak ditemukan
        if(userPenyetor == null) {
            red.addFlashAttribute("pesanError", "Username tidak ditemukan");
            return "redirect:/setoran/add";
        } 
        // Membuat objek setoran model
        SetoranModel setoranModel = setoranService.createSetoranModel(userPenyetor,username);
        List<SampahPerSetorModel> listSampahPerSetoran = new ArrayList<>();
        // Menambahkan list sampah kedalam sampah per setoran
        for( Integer key : dictData.keySet() ) {
            SampahPerSetorModel sampah = new SampahPerSetorModel();
            KategoriModel kategori = kategoriService.getKategoriById(key.longValue());
            sampah.setKategoriModel(kategori);
            sampah.setKuantitas(dictData.get(key));
            sampah.setSetoranModel(setoranModel);
            
            // Menyimpan sampah tersebut ke database
            sampahSetorService.addSampahPerSetor(sampah);
            
            // Menambakna sampah ke dalam list sampah per setoran
            listSampahPerSetoran.add(sampah);
        }
        // Menambahkan list sampah per setoran ke dalam setoran
        setoranModel.setSampahPerSetor(listSampahPerSetoran);
        double poin = 0;

        // Menghitung poin dan memperbaharui kuantitas storage tiap kategori sampah
        for(SampahPerSetorModel sampah:listSampahPerSetoran ) {
            KategoriModel kategori = sampah.getKategoriModel();
            Float kuantitasKategori = kategori.getKuantitasStorage();
            Float kuantitasPenyetoran = sampah.getKuantitas();
            // Points are the sum of quantity times the category's points per unit. For example,
            // 2.5 of a category worth 4 plus 1 of a category worth 10 gives 10 + 10 = 20. Each
            // category's new storage total is saved inside the loop.
            poin += kuantitasPenyetoran*kategori.getPoin();
            setoranModel.setTotalPoin(poin);
            kategori.setKuantitasStorage(kuantitasKategori+kuantitasPenyetoran);
            kategoriService.editKategori(kategori);
        }

        // Memberbaharui total poin
        setoranModel.setTotalPoin(poin);
        // Both branches leave the balance equal to the old balance plus poin. When the balance is
        // 0, it is simply set to poin.
        if (userPenyetor.getPoinSaldo() == 0) {
            userPenyetor.setPoinSaldo(0.0);
            userPenyetor.setPoinSaldo(poin);
        } else {
            userPenyetor.setPoinSaldo(userPenyetor.getPoinSaldo() + poin);
        }

        // Memombaharui data user
        userService.updateUser(userPenyetor);

        // Menambahkan setoran ke database
        setoranService.addSetoran(setoranModel);
        // Flash attributes survive the redirect, so the form page can report which member
        // deposited and the id read from setoranModel after addSetoran.
        red.addFlashAttribute("pesanSukses", 1);
        red.addFlashAttribute("memberSuksesSetor", userPenyetor.getUsername());
        red.addFlashAttribute("idSetoranSukses", setoranModel.getIdSetoran());

        return "redirect:/setoran/add";
    }
}
