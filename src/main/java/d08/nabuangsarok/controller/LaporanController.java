/*
 * Builds the reports under /laporan. Two pages list waste per usage and per deposit, each with a
 * descending list of the years found in the records. A member page sorts users into members and
 * staff and totals each member's deposits by unit. Two CSV endpoints set download headers from the
 * month, year and report type, then hand the response writer to the matching service, which writes
 * the rows. The view pages only read through the services and repository; the CSV handlers write
 * nothing but headers themselves.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.PemanfaatanModel;
import d08.nabuangsarok.models.SampahPerPemanfaatanModel;
import d08.nabuangsarok.models.SampahPerSetorModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.UserDb;
import d08.nabuangsarok.service.KategoriService;
import d08.nabuangsarok.service.PemanfaatanService;
import d08.nabuangsarok.service.SampahPerPemanfaatanService;
import d08.nabuangsarok.service.SampahPerSetorService;
import d08.nabuangsarok.service.SetoranService;
import d08.nabuangsarok.service.UserService;

import java.io.IOException;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/laporan")
public class LaporanController {

    @Autowired
    private PemanfaatanService pemanfaatanService;

    @Autowired
    private SetoranService setoranService;

    @Autowired
    private UserService userService;

    @Autowired
    private SampahPerPemanfaatanService sampahPerPemanfaatanService;

    @Autowired
    private SampahPerSetorService sampahPerSetorService;

    @Autowired
    private KategoriService kategoriService;

    @Autowired
    private UserDb userDb;

    @GetMapping(value = "/pemanfaatan")
    public String viewLaporanPemanfaatan(Model model) {
        // Waste lines per usage are passed as they come; the year list below is derived separately
        // from the usage records.
        List<SampahPerPemanfaatanModel> listSampahPerPemanfaatan = sampahPerPemanfaatanService.getListSampah();
        model.addAttribute("listSampah", listSampahPerPemanfaatan);
        List<Integer> listTahun = new ArrayList<>();
        // Collects distinct withdrawal years using a list membership check. For example, records
        // from years 2, 1 and 2 of a range produce two entries.
        for (PemanfaatanModel pemanfaatan : pemanfaatanService.getListPemanfaatan()) {
            int tahun = pemanfaatan.getTanggalPenarikan().getYear();
            if (!listTahun.contains(tahun)) {
                listTahun.add(tahun);
            }
        }
        // Descending order puts the latest year first in the list handed to the view.
        Collections.sort(listTahun, Collections.reverseOrder());
        model.addAttribute("listTahun", listTahun);
        return "view-laporan-pemanfaatan";
    }

    @GetMapping(value = "/member")
    public String viewLaporanMember(Model model) {
        // Keeps the service's ordering. The loop below preserves it within each group.
        List<UserModel> listUser = userService.listMemberByPoint();

        List<UserModel> listMember = new ArrayList<>();
        List<UserModel> listPegawai = new ArrayList<>();
        List<Float> totalSetorKg = new ArrayList<>();
        List<Float> totalSetorLiter = new ArrayList<>();
        // totalSetorKg and totalSetorLiter grow only for members. Their index i matches
        // listMember's index i, not listUser's.
        for (int i = 0; i < listUser.size(); i++) {
            float setorkg = 0;
            float setorliter = 0;
            // The role name is compared case-insensitively. Every role other than member counts as
            // staff, and staff get no totals.
            if ((listUser.get(i).getRole().getNamaRole()).equalsIgnoreCase("member")) {
                listMember.add(listUser.get(i));
                for (SetoranModel setoran : listUser.get(i).getSampahSetoranPenyetor()) {
                    for (SampahPerSetorModel sampah : setoran.getSampahPerSetor()) {
                        // Quantities are summed by the category's unit. For example, deposits of 2
                        // kg, 1.5 kg and 3 liter give setorkg 3.5 and setorliter 3. Units other
                        // than kg or liter are ignored.
                        if (sampah.getKategoriModel().getSatuan().equalsIgnoreCase("kg")) {
                            setorkg += sampah.getKuantitas();
                        } else if (sampah.getKategoriModel().getSatuan().equalsIgnoreCase("liter")) {
                            setorliter += sampah.getKuantitas();
                        }
                    }
                }
                // The totals are added even when a member has no deposits, as 0 and 0, which keeps
                // the lists aligned with listMember.
                totalSetorKg.add(setorkg);
                totalSetorLiter.add(setorliter);
            } else {
                listPegawai.add(listUser.get(i));
            }
        }
        model.addAttribute("listMember", listMember);
        model.addAttribute("listPegawai", listPegawai);
        model.addAttribute("totalSetorKg", totalSetorKg);
        model.addAttribute("totalSetorLiter", totalSetorLiter);
        return "view-laporan-member";
    }

    @RequestMapping(path = "/csv-pemanfaatan")
    public void getPemanfaatansInCsv(HttpServletResponse servletResponse, @RequestParam("bulan") int bulan,
            @RequestParam("tahun") int tahun, @RequestParam("report-type") String reportType) throws IOException {
        // Month.of throws DateTimeException for bulan outside 1–12. Because it runs before the
        // report type is checked, a valid month is needed even for a yearly report. Month 3
        // becomes MARCH.
        String bulanStr = Month.of(bulan).toString();
        String tahunStr = Integer.toString(tahun);
        // The content type is set before getWriter is called, because a charset set after the
        // writer is obtained no longer applies.
        servletResponse.setContentType("text/csv");
        // Only the exact string bulanan puts the month in the filename. Any other report type gets
        // a year-only name, for example "[LAPORAN PEMANFAATAN] - [TAHUNAN] - <tahun>.csv".
        if (reportType.equals("bulanan")) {
            servletResponse.addHeader("Content-Disposition", "attachment; filename=\"" + "[LAPORAN PEMANFAATAN]" + " - [" + reportType.toUpperCase()
                    + "] - " + bulanStr + " " + tahunStr + ".csv" + "\"");
        } else {
            servletResponse.addHeader("Content-Disposition", "attachment; filename=\"" + "[LAPORAN PEMANFAATAN]" + " - [" + reportType.toUpperCase()
                    + "] - " + tahunStr + ".csv" + "\"");
        }
        // reportType, bulan and tahun are passed unchanged, and the service decides which usage
        // rows to write.
        pemanfaatanService.writePemanfaatansToCsv(servletResponse.getWriter(), reportType, bulan, tahun);
    }

    @GetMapping(value = "/setoran")
    public String viewLaporanSetoran(Model model) {
        List<SampahPerSetorModel> listSampahPerSetor = sampahPerSetorService.getListSampah();
        model.addAttribute("listSampah", listSampahPerSetor);
        List<Integer> listTahun = new ArrayList<>();
        // Same distinct-year collection as the usage page, but based on deposit dates.
        for (SetoranModel setoran : setoranService.getListSetoran()) {
            int tahun = setoran.getTanggalSetor().getYear();
            if (!listTahun.contains(tahun)) {
                listTahun.add(tahun);
            }
        }
        Collections.sort(listTahun, Collections.reverseOrder());
        model.addAttribute("listTahun", listTahun);
        return "view-laporan-setoran";
    }

    @RequestMapping(path = "/csv-setoran")
    public void getSetoransInCsv(HttpServletResponse servletResponse, @RequestParam("bulan") int bulan,
            @RequestParam("tahun") int tahun, @RequestParam("report-type") String reportType) throws IOException {
        String bulanStr = Month.of(bulan).toString();
        String tahunStr = Integer.toString(tahun);
        servletResponse.setContentType("text/csv");
        // The ternary adds "MONTH " only for bulanan, giving the same naming scheme as the usage
        // CSV. Month.of above still rejects an invalid bulan for every report type.
        servletResponse.addHeader("Content-Disposition", "attachment; filename=\"" + "[LAPORAN SETORAN]" + " - [" + reportType.toUpperCase()
                + "] - " + (reportType.equals("bulanan") ? bulanStr + " " : "") + tahunStr + ".csv" + "\"");
        // Headers are already set when the writer is taken, so the service only writes the CSV
        // body.
        setoranService.writeSetoransToCsv(servletResponse.getWriter(), reportType, bulan, tahun);
    }
}
