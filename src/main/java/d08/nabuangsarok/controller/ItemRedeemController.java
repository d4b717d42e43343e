/*
 * Serves the item pages under /item-redeem: a blank add form, a prefilled edit form, saving new
 * items, listing every item, and showing the edit history newest first. An edit goes from the form
 * to submitEditItem. It loads the stored item, reads the current principal's name, and lets the
 * boolean returned by the history service decide whether the item is saved. Each POST handler ends
 * in a redirect to the list, and its message travels as a flash attribute so it survives that one
 * redirect.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.HistoryEditItemModel;
import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.service.HistoryEditItemService;
import d08.nabuangsarok.service.ItemRedeemService;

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
@RequestMapping("/item-redeem")
public class ItemRedeemController {
    @Autowired
    private ItemRedeemService itemService;

    @Autowired
    private HistoryEditItemService historyEditItemService;

    @GetMapping(value = "/add/new")
    public String formAddItem(Model model) {
        ItemRedeemModel item = new ItemRedeemModel();
        model.addAttribute("item", item);

        return "form-add-item-redeem";
    }

    @PostMapping(value = "/add/save")
    public String submitAddItem(@ModelAttribute ItemRedeemModel item, RedirectAttributes red) {
        // The message uses the name exactly as submitted and is queued before addItem runs.
        red.addFlashAttribute("pesanSukses", "Berhasil menambahkan item " + item.getNamaItem());
        itemService.addItem(item);

        return "redirect:/item-redeem/viewall";
    }

    @GetMapping(value = "/edit/{idItem}")
    public String formEditItem(@PathVariable Long idItem, Model model) {
        ItemRedeemModel item = itemService.findByIdItem(idItem);
        model.addAttribute("item", item);

        return "form-edit-item-redeem";
    }

    @PostMapping(value = "/edit/{idItem}")
    public String submitEditItem(@ModelAttribute ItemRedeemModel item, @PathVariable Long idItem,
            RedirectAttributes red) {
        // The stored state is looked up by the id bound into the submitted object, not by the
        // idItem path variable. It is fetched before editItem runs, so process receives both the
        // old and the new version.
        ItemRedeemModel itemLama = itemService.findByIdItem(item.getIdItem());
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        String username = "";
        // A UserDetails principal yields its username; any other principal object falls back to
        // its toString() text.
        if (principal instanceof UserDetails) {
            username = ((UserDetails) principal).getUsername();
        } else {
            username = principal.toString();
        }
        // editItem is called only when process returns true. On false the controller saves nothing
        // and flashes pesanGagal, telling the user no change was made.
        boolean processing = historyEditItemService.process(itemLama, item, username);

        if (processing) {
            itemService.editItem(item);
            red.addFlashAttribute("pesanSukses", "Berhasil mengubah item " + item.getNamaItem());
            return "redirect:/item-redeem/viewall";
        } else {
            red.addFlashAttribute("pesanGagal", "Maaf, Anda tidak melakukan perubahan pada " + item.getNamaItem());
            return "redirect:/item-redeem/viewall";
        }
    }

    @GetMapping(value = "/viewall")
    public String listItem(Model model) {
        List<ItemRedeemModel> listItem = itemService.getItemList();
        model.addAttribute("listItem", listItem);
        return "viewall-item";
    }

    @GetMapping(value = "/history-edit")
    public String historyEdit(Model model) {
        List<HistoryEditItemModel> listEdit = historyEditItemService.daftarHistoryEditItem();
        // Sorts the returned list in place by the reverse of the model's natural ordering, so
        // HistoryEditItemModel must implement Comparable or this throws ClassCastException.
        Collections.sort(listEdit, Collections.reverseOrder());
        model.addAttribute("listEdit", listEdit);
        return "history-edit-item";
    }
}
