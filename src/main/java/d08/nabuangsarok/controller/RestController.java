/*
 * Exposes two read-only JSON endpoints under /api/v1 that return, unchanged, the lists given by
 * the pemanfaatan and setoran services; Spring serializes each returned list into the response
 * body.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.service.PemanfaatanService;
import d08.nabuangsarok.service.SetoranService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The annotation is written fully qualified because the class is itself named RestController,
 * which would otherwise hide the Spring annotation of the same name.
 */
@org.springframework.web.bind.annotation.RestController
@RequestMapping("/api/v1")
public class RestController {
    @Autowired
    private PemanfaatanService pemanfaatanService;

    @Autowired
    private SetoranService setoranService;

    @GetMapping(value="/list-pemanfaatan")
    public List<PemanfaatanModel> retrieveListPemanfaatan() {
        // Mendapatkan seluruh list pemanfaatan berdasarkan url dan kembalikan
        return pemanfaatanService.getListPemanfaatan();
    }

    @GetMapping(value = "/list-setoran")
    public List<SetoranModel> retrieveListSetoran() {
        // Mendapatkan seluruh list setoran berdasarkan url dan kembalikan
        return setoranService.getListSetoran();
    }
}
