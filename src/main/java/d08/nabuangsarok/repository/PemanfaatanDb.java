/*
 * Provides CRUD for PemanfaatanModel; the get-by-id query takes a primitive long and returns null
 * when absent.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.PemanfaatanModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PemanfaatanDb extends JpaRepository<PemanfaatanModel, Long> {
    PemanfaatanModel getPemanfaatanModelByIdPemanfaatan(long id);
}
