/*
 * Serves the category pages under /kategori: listing, adding, editing and viewing edit history.
 * The list is read straight from the KategoriDb repository, while adds and edits go through
 * KategoriService. An edit compares the stored category with the submitted one through
 * HistoryEditKategoriService. Its boolean result chooses between saving with a success flash and
 * skipping the save with a failure flash. Both edit outcomes, and the add handler, redirect to
 * /kategori/viewall.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.HistoryEditKategoriModel;
import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.repository.KategoriDb;
import d08.nabuangsarok.service.HistoryEditKategoriService;
import d08.nabuangsarok.service.KategoriService;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/kategori")
public class KategoriController {
    @Autowired
    private KategoriService kategoriService;

    @Autowired
    private KategoriDb kategoriDb;

    @Autowired
    private HistoryEditKategoriService historyEditKategoriService;

    @GetMapping("/viewall")
    public String listKategori(Model model) {
        // Uses the repository directly rather than KategoriService, so categories reach the view
        // in whatever order findAll returns them.
        List<KategoriModel> listKategori = kategoriDb.findAll();
        model.addAttribute("listKategori", listKategori);
        return "viewall-kategori";
    }

    @GetMapping("/add")
    public String addKategori(Model model) {
        KategoriModel kategori = new KategoriModel();

        model.addAttribute("kategori", kategori);
        return "form-add-kategori";

    }

    @PostMapping("/add")
    private String addKategoriSubmit(@ModelAttribute KategoriModel kategoriModel, RedirectAttributes red)
            throws IOException {
        // The save happens before the flash message is queued. If addKategori throws, the
        // exception propagates and no success message or redirect is produced.
        kategoriService.addKategori(kategoriModel);
        red.addFlashAttribute("pesanSukses", "Berhasil menambahkan kategori " + kategoriModel.getNamaKategori());
        return "redirect:/kategori/viewall";
    }

    @GetMapping("/edit/{idKategori}")
    public String editKategori(@PathVariable(name = "idKategori") Long idKategori, Model model) {
        KategoriModel kategoriModel = kategoriService.getKategoriById(idKategori);

        model.addAttribute("kategori", kategoriModel);
        // The path id is passed as its own attribute in addition to the loaded entity.
        model.addAttribute("idKategori", idKategori);
        return "form-edit-kategori";
    }

    @PostMapping("/edit/{idKategori}")
    public String editSubmit(@PathVariable(name = "idKategori") Long idKategori,
            @ModelAttribute KategoriModel kategori, RedirectAttributes red) {

        // The old record is fetched by the id bound into the form object, not by the idKategori
        // path variable. It is fetched before editKategori runs, so process sees the stored values
        // next to the submitted ones.
        KategoriModel kategoriLama = kategoriService.getKategoriById(kategori.getIdKategori());
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        String username = "";
        // Principals that implement UserDetails give their username; anything else is identified
        // by its toString() text.
        if (principal instanceof UserDetails) {
            username = ((UserDetails) principal).getUsername();
        } else {
            username = principal.toString();
        }
        // Only a true result leads to editKategori being called. False leaves the category unsaved
        // by this controller and reports that nothing was changed.
        boolean processing = historyEditKategoriService.process(kategoriLama, kategori, username);

        if (processing) {
            kategoriService.editKategori(kategori);
            red.addFlashAttribute("pesanSukses", "Berhasil mengubah kategori " + kategori.getNamaKategori());
            return "redirect:/kategori/viewall";
        } else {
            red.addFlashAttribute("pesanGagal", "Maaf, Anda tidak melakukan perubahan pada " + kategori.getNamaKategori());
            return "redirect:/kategori/viewall";
        }

    }

    @GetMapping("/history-edit")
    public String historyEdit(Model model) {
        List<HistoryEditKategoriModel> listEdit = historyEditKategoriService.daftarHistoryKategoriItem();
        // Sorts in place by the reverse of HistoryEditKategoriModel's natural ordering, which
        // requires that model to be Comparable.
        Collections.sort(listEdit, Collections.reverseOrder());
        model.addAttribute("listEdit", listEdit);
        return "history-edit-kategori";
    }

}
