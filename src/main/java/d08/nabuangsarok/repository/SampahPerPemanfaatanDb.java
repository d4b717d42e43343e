/*
 * Provides only inherited CRUD methods for SampahPerPemanfaatanModel rows keyed by Long.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.SampahPerPemanfaatanModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SampahPerPemanfaatanDb extends JpaRepository<SampahPerPemanfaatanModel, Long> {

}
